/*
 * Opens one SQLite database file and, when that file is absent, fills it by copying the asset of
 * the same name. onCreate creates no tables and onUpgrade only prints the versions, so tables come
 * from the copied file. The constructor records the database folder, which copyDatabaseIfMissing
 * and copyFromAssets use to build the file path.
 */
package app.sessions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_PATH = "\u2202";
    private static String DB_NAME = "smartalarm.sqlite";
    private static String LOG_TAG = "DataBaseHelper";
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DatabaseHelper(Context context){
        super(context, DB_NAME, null, 1);
        // The folder is where SQLiteOpenHelper opens the database, written to the static field,
        // so every instance shares the last value.
        this.DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.myContext = context;
    }

    /**
     * Returns false when the file already exists and true after a successful copy.
     */
    public final boolean copyDatabaseIfMissing() throws IOException{
        String path = DB_PATH+DB_NAME;
        File f = new File(path);
        if(f.exists()){
        return false;
        }
        // Opening and closing the database first creates the file and its folder, so the stream
        // below can overwrite it.
        this.getReadableDatabase();
        this.close();
        try{
            copyFromAssets();
            return true;
        }
        catch (IOException e){
            throw new Error("ErrorCopyingDataBase");
        }
    }
    private void copyFromAssets() throws IOException {
        InputStream inputStream = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH+DB_NAME;
        OutputStream outputStream = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while((length=inputStream.read(buffer))>0) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();

    }

    @Override
    public final synchronized void close(){
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase db){

    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        System.out.println("old version "+oldVersion+"new version "+newVersion);
    }

}
