/*
 * Empty final class with no fields or methods.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

public final class Placeholder {
}
