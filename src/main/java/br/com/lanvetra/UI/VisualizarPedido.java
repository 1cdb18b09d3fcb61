/*
 * Opens pedido.pdf in an external PDF app right after creation and then leaves this screen, which
 * has no layout. The file is found by appending the name to the folder string from
 * BaseDAO.lerArquivo. Unlike the other viewers, it also adds FLAG_ACTIVITY_NO_HISTORY.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import br.com.lanvetra.DAO.BaseDAO;

import java.io.File;

public class VisualizarPedido extends Activity {

    private AlertDialog alert;
    Uri pdfURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        visualizarPedido();
    }

    public void visualizarPedido(){

        String data = BaseDAO.lerArquivo();
        String sourcePdfPath = data + "pedido.pdf";

        //intent para visualizar pdf
        File file = new File(sourcePdfPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pdfURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            pdfURI = Uri.fromFile(file);
        }
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setData(pdfURI);
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The viewer activity is kept out of the back stack once the user leaves it.
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            startActivity(pdfIntent);
            // Finishes this screen right after handing the file off.
            super.onBackPressed();
        } catch (ActivityNotFoundException ex) {
            // With no PDF app installed, a non-cancelable alert appears, and its OK button
            // dismisses it and leaves the screen.
            alert = new AlertDialog.Builder(VisualizarPedido.this).setCancelable(false).
                    setPositiveButton("OK", (dialog, which) -> {
                        alert.dismiss();
                        super.onBackPressed();
                    }).setMessage("Nenhum Programa para Visualizar Arquivo em PDF Instalado!").
                    create();
            alert.show();
        }
    }
}
