package de.talnolor.android;

public interface PairConsumer {

    void accept(String arg1, String arg2);

}
