package com.velvolia.core.Utils;

/**
 * Constant order fixes ordinal() and the names fix name(). Inserting, reordering or renaming
 * constants changes both for any code that stores or compares them.
 */
public enum Symbols {
    //web service constants
    GetServer, GetNTPtimestamp, GetCheckUser, GetGame, GetResults, GetLeaderboardHour, GetLeaderboardDay, GetLeaderboardWeek, GetLeaderboardMonth, GetLeaderboardTotal, GetLeaderboardNow, GetLeaderboardGeneral, PostScore, LeaderboardLoaded, CreateUser, results, statistics, leaderboard, GET, POST, FriendAddByName, FriendAddByEmail, FriendRemove, FriendGetList, PostNewTagline, TaglineBanGetList, TaglineBanRemove,

    //solver constants
    BoardSolverComplete,

    //mini board constants
    MiniBoardSelectionChanged,

    //results list view
    ResultsListWordSelectedForPathDrawing,

    //widget
    GetWidgetInfo,

    //report player
    ReportPlayer,

}
