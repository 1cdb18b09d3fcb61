package br.com.lanvetra.UI;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import androidx.core.app.ActivityCompat;

import br.com.lanvetra.DAO.BaseDAO;

/**
 * Splash screen: it shows its layout, then run() picks the next screen after a delay.
 */
public class Apresentacao extends Activity implements Runnable{

    BaseDAO dao;
    SQLiteDatabase db;
    int SDK_INT = Build.VERSION.SDK_INT; //Gets the Android version

    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.apresentacao);

        if (SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build());
            //allows network access, such as the database connection, on the main thread

        }

        // Below API 30 the database lies on external storage, so the splash goes on only once the
        // permission is granted; otherwise onRequestPermissionsResult goes on.
        if (checkDiskPermission()) {
            iniciar();
        }

    }

    private void iniciar() {
        // run() executes on the main thread 2000 ms after this.
        new Handler().postDelayed(this, 2000);

        dao = new BaseDAO(this);
        dao.getReadableDatabase();

        dao.close();
    }

    /**
     * Granted, the splash goes on; denied, it closes and the next start asks again. Empty results
     * come from an interrupted request, whose answer is not this one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                iniciar();
            } else {
                finish();
            }
        }
    }

    /**
     * From API 33 (TIRAMISU) no storage permission is requested and this returns true. Below that,
     * it requests WRITE_EXTERNAL_STORAGE with request code 1 and returns false until the
     * permission is granted.
     */
    private boolean checkDiskPermission() {

        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU){

        } else{
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                return false;
            } else{
                return true;
            }
        }
        return true;
    }


    @Override
    public void run() {
        dao = new BaseDAO(this);
        dao.getReadableDatabase();

        dao.close();

        db = BaseDAO.abreBanco();

        BaseDAO.criarCampos();

        Cursor cursor = db.rawQuery("select * from empresa", null);

        // Any row in empresa leads to LoginUsuario. An empty table leads to IniLoginEmpresa.
        if (cursor.getCount() != 0) {
            Intent it = new Intent(Apresentacao.this, LoginUsuario.class);
            startActivity(it);
        } else{
            Intent it = new Intent(Apresentacao.this, IniLoginEmpresa.class);
            startActivity(it);
        }

        // finish keeps the splash off the back stack, so Back does not return here.
        finish();
        cursor.close();
        db.close();
    }
}
