package dev.calnotia.chelaile.app.module.Ride;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The ride page: the bus the user rides on, its line and the station to get off at. */
public class RideActivity extends SimpleBackActivity {
}
