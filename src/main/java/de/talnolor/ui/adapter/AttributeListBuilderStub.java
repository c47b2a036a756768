package de.talnolor.ui.adapter;

class AttributeListBuilderStub {
    // do nothing
}
