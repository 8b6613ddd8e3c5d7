/*
 * Adds to UpdateService only a static builder, whose UpdateBuilder hands the context and
 * UpdateService_.class to its org.androidannotations superclass.
 */
package com.lorrenia.mgps.service;

import android.content.Context;

public final class UpdateService_
        extends UpdateService
{

    public static UpdateService_.UpdateBuilder intent(Context context) {
        return (new UpdateService_.UpdateBuilder(context));
    }

    public static class UpdateBuilder
            extends org.androidannotations.api.builder.ServiceIntentBuilder<UpdateService_.UpdateBuilder>
    {


        public UpdateBuilder(Context context) {
            super(context, UpdateService_.class);
        }

    }

}
