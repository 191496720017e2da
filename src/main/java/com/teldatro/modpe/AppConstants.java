/*
 * Holds app-wide static settings: the numbered import tutorial and its note text, a sounds archive
 * URL, a session limit of 12 and a flag for whether sounds were downloaded.
 */
package com.teldatro.modpe;

public class AppConstants {

    public static String tutorialText = "1. Click 'IMPORT MOD' button to import Mod.\n\n" +
            "2. Click 'IMPORT TEXTURE' button to import Texture Files.\n\n" +
            "3. You are now in Blocklauncher App, Click on \"import\" button to import Mod.\n\n" +
            "4. You will see a notification 'Mod imported' on successful import.\n\n" +
            "5. Now launch MCPE(Minecraft Pocket Edition) via BlockLauncher to enjoy Mod.\n";
    public static String noteText = "(NOTE: You need to get \"BlockLauncher (Free Version)\"" +
            " App to import the Mod & 1st two steps are Necessary..!) ";

    public static String soundsUrl = "https://files.example/MCPE_SOUNDS.zip";
    public static int sessionLimit = 12;
    /**
     * Static and not final, so it starts false and any code can set it for the rest of the
     * process.
     */
    public static boolean soundsDownloaded;
}
