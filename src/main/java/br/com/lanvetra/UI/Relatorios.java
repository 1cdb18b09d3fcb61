/*
 * Report menu that receives the seller code and user name from its intent and forwards both to
 * whichever report screen is chosen. onCreate reads the util_flexivel parameter once. The flexible
 * report opens only when that value is "S", while the sales summary opens without a check.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import br.com.lanvetra.DAO.BaseDAO;

public class Relatorios extends Activity {

    SQLiteDatabase db;
    String recCodVend;
    String recUser;
    String utilFlex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relatorios);
        //recebe o código do vendedor
        //recebe o usuário logado
        recCodVend = getIntent().getStringExtra("codVend");
        recUser = getIntent().getStringExtra("usuario");

        db = BaseDAO.abreBanco();

        Cursor c = db.rawQuery("select util_flexivel from parametros_web_tab", null);
        if (c.moveToFirst()) {
            // If parametros_web_tab has no rows, utilFlex stays null.
            utilFlex = c.getString(c.getColumnIndexOrThrow("util_flexivel"));
        }
        c.close();
        db.close();
    }

    public void btnSairRelatorios_click(View v) {
        super.onBackPressed();
    }

    public void btnRelatFlexivel_click(View v) {

        // Comparing from the literal makes a null utilFlex count as not enabled instead of
        // throwing.
        if("S".equals(utilFlex)) {
            Intent t = new Intent(Relatorios.this, RelatorioFlexivel.class);
            t.putExtra("codVend", recCodVend);
            t.putExtra("usuario", recUser);
            startActivity(t);
        } else{
            new AlertDialog.Builder(Relatorios.this).setMessage("Parâmetro não configurado para utilizar essa função!")
                    .setCancelable(false)
                    .setNeutralButton("OK", null).show();
        }
    }

    public void btnResumoVendasAS_click(View v) {
        Intent t = new Intent(Relatorios.this, RelatorioResumoVendas.class);
        t.putExtra("codVend", recCodVend);
        t.putExtra("usuario", recUser);
        startActivity(t);
    }

}
