/*
 * Sends a project upgrade request built from the names of the medicines taken by the device's MINE
 * users, but only when no program is connected yet. start gathers the undeleted medicine names of
 * each MINE user into one list. It stops if that list is empty, and otherwise sends it with the
 * user's country and the device language through upgradeToProject. The response goes to
 * LegacyUsersProjectUpgradeResponseHandler. The DAOs are static and set when the class loads.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.LegacyUsersProjectUpgradeResponseHandler;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.MedicineDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActionLegacyProjectUsers extends BaseAction implements Serializable {
    public static final String TAG =  ActionLegacyProjectUsers.class.getSimpleName();
    private static UserDao userDao;
    private static MedicineDao medicineDao;
    static {
        userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        medicineDao = MyApplication.sInstance.getAppComponent().getMedicineDao();
    }

    @Override
    public void start(Context ctx) {
        // nothing to do if already connected to a project
        if (ProjectCoBrandingManager.getInstance().isConnectedToProgram()) {
            return;
        }

        // getting all MINE users
        List<User> users = userDao.getMineUsers();
        if (users == null) {
            return;
        }

        // getting all medicines names from all MINE users
        List<String> medicineNames = new ArrayList<>();
        for (User user: users) {
            List<String> names = medicineDao.getAllUnDeletedMedicinesNames(user);

            // A null list for one user is skipped. Names from different users are merged without
            // removing duplicates, so two users on the same drug send its name twice.
            if (names != null) {
                medicineNames.addAll(names);
            }
        }

        if (medicineNames.isEmpty()) {
            return;
        }

        // ping UpgradeToProject
        try {
            // The language is the default locale's language code in lowercase, such as "en". An
            // exception thrown while building or starting the request is logged and not rethrown.
            ZallaviaResources.getInstance().projectInfoResource().upgradeToProject(medicineNames, CountryPropertiesHelper.getUserCountry(ctx), Locale.getDefault().getLanguage().toLowerCase())
                    .executeAsyncWithFallback(LegacyUsersProjectUpgradeResponseHandler.class, ctx);
        } catch (Exception e) {
            Mlog.e(TAG, "Error on upgrade project request", e);
        }
    }
}
