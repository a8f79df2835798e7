package com.ixbetec.mixiang.untils;

import android.content.Context;

import com.ixbetec.mixiang.R;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * Builds the script that strips ad elements, by the ids in the adBlockDiv array, from a loaded page.
 */
public class ADFilterTool {
    /** A "javascript:" URL that removes each element with a listed id and passes over ids the page lacks. */
    public static String getClearAdDivJs(Context context) {
        String ids = new JSONArray(Arrays.asList(context.getResources().getStringArray(R.array.adBlockDiv))).toString();
        return "javascript:(function(){var ids=" + ids + ";for(var i=0;i<ids.length;i++){"
                + "var adDiv=document.getElementById(ids[i]);if(adDiv){adDiv.parentNode.removeChild(adDiv);}}})()";
    }
}
