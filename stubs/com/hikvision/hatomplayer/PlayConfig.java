// Stand-in for the Hikvision player's play options (a device/renderer); the stand-in player has none to honour.
package com.hikvision.hatomplayer;

public class PlayConfig {
}
