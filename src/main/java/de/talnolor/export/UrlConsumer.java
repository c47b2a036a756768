/*
 * Final delivery step for export text reported as OK, such as by mail, SMS or calendar.
 */
package de.talnolor.export;

interface UrlConsumer {

    void accept(String url);
}
