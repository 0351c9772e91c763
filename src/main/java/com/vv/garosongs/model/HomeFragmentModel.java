/*
 * Holds five separate video lists for a home screen, each behind a plain getter and setter. The
 * setters store the list reference passed in and the getters return that same list, so changes
 * made through a returned list show in the model.
 */
package com.vv.garosongs.model;

import java.util.ArrayList;

public class HomeFragmentModel {
    /**
     * All five lists stay null until their setter is called.
     */
    private ArrayList<Video> recommendedVideos;
    private ArrayList<Video> continueWatchingVideos;
    private ArrayList<Video> newVideos;
    private ArrayList<Video> evergreensongs;
    private ArrayList<Video> oldsongs;

    public ArrayList<Video> getRecommendedVideos() {
        return recommendedVideos;
    }

    public void setRecommendedVideos(ArrayList<Video> recommendedVideos) {
        this.recommendedVideos = recommendedVideos;
    }

    public ArrayList<Video> getContinueWatchingVideos() {
        return continueWatchingVideos;
    }

    public void setContinueWatchingVideos(ArrayList<Video> continueWatchingVideos) {
        this.continueWatchingVideos = continueWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }

    public ArrayList<Video> getEvergreensongs() {
        return evergreensongs;
    }

    public void setEvergreensongs(ArrayList<Video> evergreensongs) {
        this.evergreensongs = evergreensongs;
    }

    public ArrayList<Video> getOldsongs() {
        return oldsongs;
    }

    public void setOldsongs(ArrayList<Video> oldsongs) {
        this.oldsongs = oldsongs;
    }
}
