package com.raldeto.mobile.ichange.data.store;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.migrations.FriendStatusMigration;
import com.raldeto.mobile.ichange.data.migrations.FriendsMigration;
import com.raldeto.mobile.ichange.data.migrations.MentionsMigration;
import com.raldeto.mobile.ichange.data.migrations.Migration;
import com.raldeto.mobile.ichange.data.migrations.Migration7To8;
import com.raldeto.mobile.ichange.data.migrations.NutritionClubMigration;

import java.util.ArrayList;
import java.util.List;

/**
 * The open helper IChangeDataStore uses: it upgrades an older database by running the steps of
 * data.migrations, oldest first, from the database's version up to DaoMaster.SCHEMA_VERSION.
 */
public class OpenHelperWrapper extends DatabaseHelper {

    private static final String TAG = OpenHelperWrapper.class.getSimpleName();

    /**
     * Handed to the four steps that need the application; the others take only the database.
     */
    private final IChangeMobileApplication application;

    /**
     * The store is the one that opens this helper; the migration steps need only the
     * application.
     */
    public OpenHelperWrapper(IChangeDataStore store, IChangeMobileApplication application, String name,
                             SQLiteDatabase.CursorFactory factory) {
        super(application, name, factory);
        this.application = application;
    }

    /**
     * Each step names the step before it as its next migration, so the chain is read from the
     * newest step back to the first one that starts at or above oldVersion, and then run in the
     * opposite order, each step getting the version the previous one returned.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        List<Migration> steps = new ArrayList<>();
        // Walks from the newest step back through getNextMigration. It stops at the end of the
        // chain or at the first step that starts below oldVersion, so steps already applied are
        // left out.
        for (Migration step = new FriendStatusMigration(); step != null && step.getFromVersion() >= oldVersion;
             step = step.getNextMigration()) {
            // Inserting at the front turns the newest-first walk into an oldest-first run order.
            steps.add(0, step);
        }

        // Each step gets the version the previous one returned, the first one oldVersion;
        // newVersion is only logged.
        int version = oldVersion;
        for (Migration step : steps) {
            version = migrate(step, db, version);
        }
    }

    /**
     * Four steps need the application as well: those use their own entry points, the others
     * migrate directly.
     */
    private int migrate(Migration step, SQLiteDatabase db, int version) {
        if (step instanceof Migration7To8) {
            return ((Migration7To8) step).migrateWithApplication(db, version, application);
        } else if (step instanceof NutritionClubMigration) {
            return ((NutritionClubMigration) step).migrateWithContext(db, version, application);
        } else if (step instanceof FriendsMigration) {
            return ((FriendsMigration) step).migrateWithContext(db, version, application);
        } else if (step instanceof MentionsMigration) {
            return ((MentionsMigration) step).migrateWithContext(db, version, application);
        }
        return step.migrate(db, version);
    }
}
