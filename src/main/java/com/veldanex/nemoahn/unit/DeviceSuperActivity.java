package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.SuperActivity;

/**
 * Base of the device screens and dialogs: what they use of it (the main handler, the progress and
 * device-state runnables, the push-message dialog) SuperActivity already gives.
 */
public class DeviceSuperActivity extends SuperActivity {
}
