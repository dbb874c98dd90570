package com.dorneria.sleepcycle.smartcyclealarm.Global;

import android.app.Application;

/**
 * The application the manifest names; MainActivity keeps it in AppSettings.controller.
 */
public class Controller extends Application {
}
