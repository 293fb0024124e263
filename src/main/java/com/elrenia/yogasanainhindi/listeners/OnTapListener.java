/*
 * A single callback that the category adapter calls on each tile tap.
 */
package com.elrenia.yogasanainhindi.listeners;

/**
 * Reports a tap on a category tile with the id and name bound to it.
 */
public interface OnTapListener {
    public void onTapView(String id, String name);
}
