// Stand-in for the Essentials plug-in's main class: the plug-in only declares a field of this type.
package com.earth2me.essentials;

public class Essentials {
}
