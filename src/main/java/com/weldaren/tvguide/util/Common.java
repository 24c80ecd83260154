package com.weldaren.tvguide.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.weldaren.tvguide.GlobalConstants;
import com.weldaren.tvguide.R;
import com.weldaren.tvguide.repository.Team;
import com.weldaren.tvguide.repository.UndefinedTeam;

public class Common {

    public static String Normalize(String str){
        return str.replaceAll("[\u0000-\u001f]", "");
    }
    public static void setTextToTextView(View vi, int resId, String value){
        TextView title = (TextView)vi.findViewById(resId);
        title.setText(value);
    }
    public static Drawable getDrawable(Activity activity, Team team)
    {
        int drawableId = 0;
        if (team instanceof UndefinedTeam)
            drawableId = R.drawable.tshirt;
        else
            drawableId = activity.getResources().getIdentifier(team.get_code(), "drawable", activity.getPackageName());

        return activity.getResources().getDrawable(drawableId);
    }
    public static void LogD(String message) {
        Log.d(GlobalConstants.LOG_TAG, message);
    }
    public static void LogD(String message, Exception e) {
        Log.e(GlobalConstants.LOG_TAG, message, e);
    }
}
