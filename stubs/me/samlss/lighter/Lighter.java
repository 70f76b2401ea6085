// Stand-in for Lighter (me.samlss.lighter, a library that lays a highlight guide over a screen),
// which no registry serves: only what the app uses. The app keeps Lighter fields but never builds
// a guide, so no guide is ever showing.
package me.samlss.lighter;

public class Lighter {
    public boolean isShowing() {
        return false;
    }
}
