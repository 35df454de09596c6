/*
 * A single static call that returns at once.
 */
package com.gensee.vod;

/**
 * Stand-in for the Gensee video-on-demand player SDK, which is not served here. The app releases
 * it when it exits; the stand-in holds nothing to release.
 */
public class VodSite {
    public static void release() {
    }
}
