/*
 * Places each attached controller's content into the view given through setView.
 */
package com.tencent.bible.controller;

public interface IAdapterViewProxy<AdapterView, AD> {
    void attachController(UIController controller);

    void setView(AdapterView adapterView);
}
