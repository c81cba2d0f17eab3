package com.telritec.wordslide_battle;

import com.pelverix.android.Nextpeer;
import com.pelverix.libgdx.Tournaments;

/**
 * The game's tournaments on the Android SDK: one instance, opening the SDK's dashboard.
 */
public final class NextpeerLauncher extends Tournaments {
    private static final NextpeerLauncher instance = new NextpeerLauncher();

    private NextpeerLauncher() {
    }

    public static NextpeerLauncher getInstance() {
        return instance;
    }

    /**
     * True once the SDK is initialized on a device that supports it.
     */
    public static boolean isAvailable() {
        return Nextpeer.isNextpeerSupported() && Nextpeer.isNextpeerInitialized();
    }

    public void launch() {
        Nextpeer.launch();
    }
}
