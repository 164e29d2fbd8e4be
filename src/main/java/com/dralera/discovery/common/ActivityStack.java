/*
 * Keeps a static stack of activities so screens can be finished from the top down. popActivity
 * finishes and removes the top only when its class matches the argument; the loops pass the top
 * itself, so each step removes one.
 */
package com.dralera.discovery.common;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Stack;

/* Activity Stack used to manage Activity
 */
public class ActivityStack {


    private static Stack<AppCompatActivity> activityStack = new Stack<>();

    //Push activity
    public static void pushActivity(final AppCompatActivity activity) {
        activityStack.push(activity);
    }

    // Pop Activity
    public static void popActivity(final AppCompatActivity activity) {
        if (activityStack.size() > 0) {
            AppCompatActivity currentActivity = activityStack.peek();

            if(activity.getClass() == currentActivity.getClass()){
                currentActivity.finish();

                activityStack.pop();
            }
        }
    }

    // Pop multiple Activity
    public static void popMultipleActivities(int count){
        for(int i = 0; i < count; i++){
            // count must not exceed the stack size, as peek on an empty Stack throws.
            popActivity(activityStack.peek());
        }
    }

    // Clear the Stack
    public static void clearStack(){

        while(!activityStack.isEmpty()){
            popActivity(activityStack.peek());
        }
    }

}
