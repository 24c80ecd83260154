/*
 * The two notification modes that NotificationOptions.Read picks from the notify_about setting.
 */
package com.weldaren.tvguide;

public enum NotyficationMode{
    FavoriteTeam,
    AllGamesTeam
}
