// Stand-in for React Native's ViewManager; this code exports no views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
