/*
 * Controls a repeating location source: set its interval, start, stop and release it.
 */
package dev.calnotia.chelaile.app.location;

public interface Locator {

    void setInterval(long interval);

    void start();

    void stop();

    void destroy();
}
