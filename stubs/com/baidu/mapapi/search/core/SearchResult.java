// Stand-in for the Baidu search SDK, which no registry serves (its searches ask Baidu's servers):
// only what the app uses. The outcome of a search: error says whether it found anything.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        /** Found in the city searched. */
        NO_ERROR,
        /** Found nowhere. */
        RESULT_NOT_FOUND,
        /** Not found in the city searched but in others (PoiResult.getSuggestCityList). */
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
