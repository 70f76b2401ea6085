// Stand-in for the Baidu search SDK, which no registry serves (its searches ask Baidu's servers):
// only what the app uses. A city where a keyword was found.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
