package dev.calnotia.chelaile.app.module.busPay.data;

/**
 * What is known of the user's opened bus card (kept by AppPreferences once the card is opened).
 */
public class BusPayOpenData {
}
