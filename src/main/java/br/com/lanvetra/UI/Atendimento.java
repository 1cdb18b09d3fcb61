/*
 * Opens and closes a seller's customer service record, which is kept as a row of the local
 * localidade table, and uploads finished rows to a remote SQL database. onCreate asks for location
 * access and shows whether a service is open. The main button either leads to customer lookup to
 * open one or, through fecharAtendimento, stamps the end date, time and position on the open row.
 * It then calls enviarAtendimentos, which holds the shared connection while enviarAtend copies
 * finished rows to the server and deletes them locally. A second button opens a query dialog that
 * starts ConsultaAtendimento with the chosen type.
 */
package br.com.lanvetra.UI;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.BuscaLocalidade;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Atendimento extends Activity {

    /**
     * status keeps the code returned by principal.verificaAtendimento, and only "A" is treated as
     * an open service.
     */
    String recCodVend, recCnpjEmp, status;
    TextView textInfo;
    Button btnAbrirFechar;
    /**
     * Shared by enviarAtendimentos, enviarAtend and fecharConexao, so enviarAtend must run only
     * while this holds an open connection.
     */
    Connection connect;
    /**
     * Each method that uses the local database reassigns and closes this handle itself.
     */
    SQLiteDatabase db;
    AlertDialog.Builder builder;
    /**
     * Kept as a field so the dialog's own button lambdas can dismiss it.
     */
    private AlertDialog alert;
    /**
     * Set to "I" or "T" by the query-type dialog and read by chamaTela.
     */
    String tipoCA;
    Principal principal;
    BuscaLocalidade gps;

    boolean isGPSEnabled = false;
    protected LocationManager locationManager;



    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.atendimento);

        // The permission request is asynchronous, so the rest of onCreate runs before the user
        // answers.
        checkLocationPermission();

        principal = new Principal();
        builder = new AlertDialog.Builder(this);

        recCodVend = getIntent().getStringExtra("codVendA");
        recCnpjEmp = getIntent().getStringExtra("cnpjEmp");

        btnAbrirFechar = (Button) findViewById(R.id.btnAbrirFecharAtend);
        textInfo = (TextView) findViewById(R.id.textInfoAtend);


        // With any status other than "A" the button keeps its layout label, which selects the
        // opening path in btnAbrirFecharAtend_click.
        status = principal.verificaAtendimento(recCodVend);
        if (status.equals("A")){
            // The customer name is expected as an extra only when a service is already open.
            String razaoCli = getIntent().getStringExtra("razaoCli");

            btnAbrirFechar.setText(R.string.textFinalizarAtend);
            textInfo.setText(getString(R.string.textAtendAbertoCliente, razaoCli));
        } else{
            textInfo.setText(R.string.textNenhumAtendAberto);
        }

    }


    public void checkLocationPermission() {


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Goes through PermissionRequester because Activity.requestPermissions needs API
                // 23, and this branch runs only there.
                PermissionRequester.requestPermissions(Atendimento.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        } else {
            // Pre-Marshmallow
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Atendimento.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }


        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // GPS availability is checked whether or not the permission was granted, so the settings
        // prompt can appear next to the permission dialog.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGPSEnabled) {
            showSettingsAlert();
        }


    }


    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Atenção");
        alertDialog.setMessage("Ative GPS!");
        // OK takes the user to the system location settings instead of enabling GPS in the app.
        alertDialog.setNeutralButton("OK", (dialogInterface, i) -> startActivity(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        alertDialog.show();
    }


    public void btnAbrirFecharAtend_click(View v){
        // The path is chosen by the button's current label: only "Abrir Atendimento" opens a new
        // service, and any other text, such as the one set in onCreate for an open service, closes
        // it.
        if (btnAbrirFechar.getText().toString().equals("Abrir Atendimento")){
            Intent it = new Intent(Atendimento.this, ConsultaCliente.class);
            it.putExtra("codVendA", recCodVend);
            it.putExtra("testeClick", "atendimento");
            it.putExtra("cnpjEmp", recCnpjEmp);
            startActivity(it);
            // Finishing here means that returning from the customer lookup does not land back on
            // this screen.
            finish();
        } else{
            db = BaseDAO.abreBanco();

            // Takes the seller's row with the latest hora_inicio, taken to be the open one, to see
            // whether an order was attached.
            Cursor c = db.rawQuery("select * from localidade where cod_vendedor = ? order by hora_inicio desc limit 1",
                    new String[]{String.valueOf(recCodVend)});

            double numPedido;
            try {
                c.moveToFirst();

                // A zero num_pedido means no order was placed during this service, which triggers
                // the confirmation below.
                numPedido = c.getDouble(c.getColumnIndexOrThrow("num_pedido"));
            } finally {
                c.close();
                db.close();
            }

            if (numPedido == 0){
                // Not cancelable, so the user must pick Sim to close the service or Não to leave
                // the screen with it still open.
                alert = builder.setCancelable(false)
                        .setPositiveButton("Sim", (dialog, which) -> {
                            alert.dismiss();
                            fecharAtendimento();
                        })
                        .setTitle("O atendimento atual não possui pedido. Deseja realmente finalizar?")
                        .setNegativeButton("Não", (dialog, which) -> {
                            alert.dismiss();
                            finish();
                        }).create();

                alert.show();
            } else{
                fecharAtendimento();
            }

            c.close();
        }
    }


    public void btnConsultaAtend_click(View v){
        if (ConsultaSQLServer.verificaConexao(this)){
            dialogTipoConsultAtend();
        } else{
            new AlertDialog.Builder(this)
                    .setTitle("Sem conexão!")
                    .setMessage("Verifique a conexão com a internet!")
                    .setCancelable(false)
                    .setNeutralButton("OK", null)
                    .show();
        }
    }


    public void fecharAtendimento(){
        String dataAtual = FormatarDataValores.getDate1();
        String horaAtual = FormatarDataValores.getDateTime();

        // Stays at 0, 0 when BuscaLocalidade reports that no location is available, and those
        // zeros are stored as the end position.
        double latitude = 0, longitude = 0;

        gps = new BuscaLocalidade(this);

        if(gps.canGetLocation()){
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }

        db = BaseDAO.abreBanco();

        // The IS NULL conditions limit the update to the seller's rows that are still open, so
        // rows that were already closed keep their end values.
        String sql = "update localidade set data_final = ?, hora_final = ?, lat_final = ?, long_final = ?" +
                " where cod_vendedor = ? and data_final is null and lat_final is null " +
                "and long_final is null";

        db.execSQL(sql, new Object[]{dataAtual, horaAtual, latitude, longitude, recCodVend});
        db.close();

        // The upload runs synchronously before the success dialog, which finishes the activity
        // when OK is pressed.
        enviarAtendimentos();

        new AlertDialog.Builder(this)
                .setMessage("Atendimento finalizado com sucesso!")
                .setCancelable(false)
                .setNeutralButton("OK", (dialog, which) -> finish()).create().show();

    }


    /**
     * Each block opens its own connection, sends every finished row still stored locally and
     * closes it. Rows sent by the first pass were deleted from the local table, so the second pass
     * picks up only rows that failed earlier.
     */
    public void enviarAtendimentos(){
        connect = ConsultaSQLServer.CONN("<db-user>", "<db-password>", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());

        if (connect != null){
            enviarAtend();
            fecharConexao();
        }

        connect = ConsultaSQLServer.CONN("<db-user>", "<db-password>", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());
        if (connect != null){
            enviarAtend();
            fecharConexao();
        }
    }


    private void fecharConexao(){
        try {
            connect.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends every finished local row (hora_final set) to the server, then deletes locally the
     * rows the server accepted.
     */
    public void enviarAtend(){
        db = BaseDAO.abreBanco();

        String cnpjEmp, tipoProg, dataInicio, horaInicio, dataFinal, horaFinal, cnpjCli,
                razaoCli;
        double latInicio, longInicio, latPedido, longPedido, latFinal, longFinal;
        long numPedido, codVendedor;

        // The rowid is aliased so that it can still be read next to the * columns and used for the
        // delete after the loop.
        String sql = "select rowid as rowid_local, * from localidade where hora_final not null";
        List<Long> enviados = new ArrayList<>();

        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst()){
            while (!c.isAfterLast()){
                cnpjEmp = c.getString(c.getColumnIndexOrThrow("cnpj_emp"));
                tipoProg = c.getString(c.getColumnIndexOrThrow("tipo_prog"));
                codVendedor = c.getLong(c.getColumnIndexOrThrow("cod_vendedor"));
                dataInicio = c.getString(c.getColumnIndexOrThrow("data_inicio"));
                horaInicio = c.getString(c.getColumnIndexOrThrow("hora_inicio"));
                latInicio = c.getDouble(c.getColumnIndexOrThrow("lat_inicio"));
                longInicio = c.getDouble(c.getColumnIndexOrThrow("long_inicio"));
                latPedido = c.getDouble(c.getColumnIndexOrThrow("lat_pedido"));
                longPedido = c.getDouble(c.getColumnIndexOrThrow("long_pedido"));
                numPedido = c.getLong(c.getColumnIndexOrThrow("num_pedido"));
                dataFinal = c.getString(c.getColumnIndexOrThrow("data_final"));
                horaFinal = c.getString(c.getColumnIndexOrThrow("hora_final"));
                latFinal = c.getDouble(c.getColumnIndexOrThrow("lat_final"));
                longFinal = c.getDouble(c.getColumnIndexOrThrow("long_final"));
                cnpjCli = c.getString(c.getColumnIndexOrThrow("cnpj_cli"));
                razaoCli = c.getString(c.getColumnIndexOrThrow("razao_cli"));

                SimpleDateFormat sdf, sdfHora;
                // Local dates are stored as dd/MM/yyyy and times as dd/MM/yyyy HH:mm:ss. They are
                // re-rendered in the formats from FormatarDataValores before sending.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                sdf = FormatarDataValores.getData();

                try {
                    Date data1 = sdf1.parse(dataInicio);
                    Date data2 = sdf1.parse(dataFinal);

                    if (data1 != null && data2 != null) {
                        dataInicio = sdf.format(data1);
                        dataFinal = sdf.format(data2);
                    }

                    SimpleDateFormat sdf2= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    sdfHora = FormatarDataValores.getDataTime();

                    Date hora1 = sdf2.parse(horaInicio);
                    Date hora2 = sdf2.parse(horaFinal);
                    if (hora1 != null && hora2 != null) {
                        horaInicio = sdfHora.format(hora1);
                        horaFinal = sdfHora.format(hora2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try (PreparedStatement stmt = connect.prepareStatement(
                            "insert into localidade values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                    stmt.setString(1, cnpjEmp);
                    stmt.setString(2, tipoProg);
                    stmt.setLong(3, codVendedor);
                    stmt.setString(4, dataInicio);
                    stmt.setString(5, horaInicio);
                    stmt.setDouble(6, latInicio);
                    stmt.setDouble(7, longInicio);
                    stmt.setDouble(8, latPedido);
                    stmt.setDouble(9, longPedido);
                    stmt.setLong(10, numPedido);
                    stmt.setString(11, dataFinal);
                    stmt.setString(12, horaFinal);
                    stmt.setDouble(13, latFinal);
                    stmt.setDouble(14, longFinal);
                    stmt.setString(15, cnpjCli);
                    stmt.setString(16, razaoCli);
                    stmt.executeUpdate();
                    // The row is recorded as sent only after executeUpdate returns, so a row whose
                    // insert throws is kept for another attempt.
                    enviados.add(c.getLong(c.getColumnIndexOrThrow("rowid_local")));

                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                c.moveToNext();
            }
        }
        c.close();
        // This runs once after the loop and removes only rows whose insert succeeded; the others
        // stay for a later attempt.
        for (Long id : enviados) {
            db.execSQL("delete from localidade where rowid = ?", new Object[]{id});
        }
        db.close();
    }


    public void dialogTipoConsultAtend(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.opcoes_tipo_cons_atend);
        dialog.setCancelable(false);
        dialog.setTitle("Tipo de Consulta!");

        Button btnConf = dialog.findViewById(R.id.btnConfirmaConsAtend);
        Button btnCanc = dialog.findViewById(R.id.btnSairConsAtend);

        // Checking this option first means one radio button is always selected when Confirmar is
        // pressed.
        RadioButton radInd = dialog.findViewById(R.id.radBtnConsInd);
        radInd.setChecked(true);

        btnConf.setOnClickListener(view -> {
            RadioGroup rGroupAtend = (RadioGroup) dialog.findViewById(R.id.radGrupOptionTipoConsAtend);
            int selecionado = rGroupAtend.getCheckedRadioButtonId();
            // "I" and "T" are handed to ConsultaAtendimento as tipoCA, and the dialog closes
            // whichever option was chosen.
            if (selecionado == R.id.radBtnConsInd) {
                tipoCA = "I";
                chamaTela();
            } else if (selecionado == R.id.radBtnConsTodos) {
                tipoCA = "T";
                chamaTela();
            }
            dialog.dismiss();
        });

        btnCanc.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }


    public void chamaTela(){
        // Passes on the seller code and company CNPJ received by this screen, together with the
        // chosen query type.
        Intent it = new Intent(Atendimento.this, ConsultaAtendimento.class);
        it.putExtra("codVendA", recCodVend);
        it.putExtra("cnpjEmp", recCnpjEmp);
        it.putExtra("tipoCA", tipoCA);
        startActivity(it);
    }


    public void imgBtnSairAtend_click(View v){
        // Gives the same behavior as the system back button.
        super.onBackPressed();
    }

}
