/*
 * Application subclass exposing a public, mutable ProfileDto list field that stays null until
 * assigned.
 */
package jp.co.solnevan.mtl.happyballoon;

import android.app.Application;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;

public class HappyBalloonApplication extends Application {
    public ArrayList<ProfileDto> followerList;
}
