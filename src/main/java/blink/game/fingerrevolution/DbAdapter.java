/*
 * Wraps a single SQLite table of per-level results keyed by level number. open() must run before
 * any query and close() after the last one. Reads walk a cursor into HighScore objects through one
 * shared row mapper. updateScores decides between insert and update by first fetching the row for
 * the same id. The percent is stored scaled by 100 as an integer and scaled back on read.
 */
package blink.game.fingerrevolution;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter {

    /**
     * Column names serve both as the cursor projection and as ContentValues keys; _id holds the
     * level number, set explicitly on insert.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_HIGH_SCORE = "high_score";
    public static final String KEY_HIGH_PERCENT = "high_percent";
    public static final String KEY_PASSED = "passed";

    private static final String DATABASE_TABLE_HIGH_SCORES = "high_scores";
    
    private static final String DATABASE_CREATE_HIGH_SCORES =
        "create table high_scores (_id integer primary key, " +
        "high_score int default 0, high_percent int default 0, passed int default 0);";

    private static final String DATABASE_NAME = "data";
    public static final int DATABASE_VERSION = 1;

    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, so the table exists before any
            // query in this class.
            db.execSQL(DATABASE_CREATE_HIGH_SCORES);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    public DbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use; returning this lets a
     * caller chain open() onto the constructor.
     */
    public DbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Distinct query over all four columns with no filter or ordering, so rows come back in
     * whatever order SQLite yields.
     */
    public Cursor fetchAllHighScores() {
        return mDb.query(true, DATABASE_TABLE_HIGH_SCORES, 
        		new String[] {KEY_ROWID, KEY_HIGH_SCORE, 
        				   	KEY_HIGH_PERCENT, KEY_PASSED},
                null, null, null, null, null, null);
    }
    
    public List<HighScore> getAllHighScores() {
    	Cursor cursor = fetchAllHighScores();
    	// On an empty table moveToFirst leaves the cursor after the last row, so the loop adds
    	// nothing and an empty list is returned.
    	cursor.moveToFirst();
    	List<HighScore> highScores = new ArrayList<HighScore>();
    	while(!cursor.isAfterLast()) {
    		highScores.add(createHighScoreObj(cursor));
    		cursor.moveToNext();
    	}
    	cursor.close();
    	return highScores;
    }

    /**
     * Returns null when no row has this id, which updateScores and DroidzActivity treat as a level
     * never played.
     */
    public HighScore fetchHighScore(int id) {
    	Cursor mCursor = mDb.query(DATABASE_TABLE_HIGH_SCORES,
    			new String[] {KEY_ROWID, KEY_HIGH_SCORE,
			   			  KEY_HIGH_PERCENT, KEY_PASSED}, 
			   			  KEY_ROWID + " = ?",
			   			  new String[] {"" + id}, 
			   			  null, null, null);

    	HighScore highScore = null;
        if (mCursor != null) {
        	mCursor.moveToFirst();
        	if (mCursor.isAfterLast()) {
        		mCursor.close();
        		return highScore;
        	}
        	highScore = createHighScoreObj(mCursor);
            mCursor.close();
        }
        return highScore;
    }
    
    private HighScore createHighScoreObj(Cursor mCursor)
    {
    	HighScore highScore = new HighScore();
    	highScore.id = mCursor.getInt(
                mCursor.getColumnIndexOrThrow(KEY_ROWID));
    	highScore.highScore = mCursor.getInt(
                mCursor.getColumnIndexOrThrow(KEY_HIGH_SCORE));
    	// Stored as an int scaled by 100 and divided back here, e.g. a stored 8550 reads as 85.5.
    	highScore.highPercent = (mCursor.getInt(
                mCursor.getColumnIndexOrThrow(KEY_HIGH_PERCENT))/100.0);
    	highScore.passed = mCursor.getInt(
                mCursor.getColumnIndexOrThrow(KEY_PASSED)) != 0;
    	return highScore;
    }
    
    /**
     * Update score, if a high score was set return true
     */
    public boolean updateScores(HighScore newScore) {
    	boolean newHighScore = false;
    	// Fetch-then-write: the lookup decides whether the new result is inserted or compared
    	// against the stored score.
    	HighScore dbScore = fetchHighScore(newScore.id);
    	// If score did not exist, just put it in the database
    	if (dbScore == null) {
    		insertHighScore(newScore);
    		newHighScore = true;
    	// If score exists, and the new score is greater than the old, update it
    	} else if (newScore.highScore > dbScore.highScore){
    		updateHighScore(newScore);
    		newHighScore = true;
    	}
    	return newHighScore;
    }
    
    public long insertHighScore(HighScore highScore) {
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ROWID, 			highScore.id);
        initialValues.put(KEY_HIGH_SCORE, 		highScore.highScore);
        // The cast truncates, so 85.579 becomes 8557 and digits past the second decimal are
        // dropped.
        initialValues.put(KEY_HIGH_PERCENT, 	(int) (highScore.highPercent*100));
        initialValues.put(KEY_PASSED,			(highScore.passed ? 1 : 0));
        return mDb.insert(DATABASE_TABLE_HIGH_SCORES, null, initialValues);
    }

    public boolean updateHighScore(HighScore highScore) {
        ContentValues args = new ContentValues();
        args.put(KEY_HIGH_SCORE, 		highScore.highScore);
        args.put(KEY_HIGH_PERCENT, 	(int) (highScore.highPercent*100));
        args.put(KEY_PASSED,			(highScore.passed ? 1 : 0));
        // The id is joined into the where clause; the result is true when at least one row
        // changed.
        return mDb.update(DATABASE_TABLE_HIGH_SCORES, args, KEY_ROWID + "=" + highScore.id, null) > 0;
    }
}
