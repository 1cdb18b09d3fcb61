/*
 * Reports this device's use to a remote SQL Server monitoring table through the jTDS JDBC driver
 * and reads back the company's status from it. CONN opens each connection with the address stored
 * by setConexao. monitora puts its connection in the static connect field, and updateMonitora then
 * updates or inserts the row keyed by CNPJ, program code, Android ID and device model.
 * consultaStatusEmp opens its own connection and reads the company row. When that row is "A", it
 * checks this device's row for a newer version, saves any reminder and copies the device status
 * into the local SQLite empresa table; if the device has no row, it registers one through
 * monitora.
 */
package br.com.lanvetra.UTIL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import br.com.lanvetra.DAO.BaseDAO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConsultaSQLServer {

    /**
     * Set by monitora and read by updateMonitora, so updateMonitora needs monitora to have
     * assigned a live connection first.
     */
    static Connection connect;
    static ConnectivityManager connMgr;
    static SQLiteDatabase db;
    static String conexao;
    /**
     * versionApp comes from the installed versionName, and versionNew from the server's
     * VERSAO_FINAL column.
     */
    static double versionApp, versionNew;
    /**
     * Copied into status[1]; becomes "S" when the server's final version is greater than the
     * installed one.
     */
    static String testeVersao = "N";
    /**
     * With "2024" and "7.0", updateMonitora writes num_versao "202470" and versao "2024 {7.0}".
     */
    static String anoVersao = "2024";
    static String versao = "7.0";


    public static String getConexao() {
        return conexao;
    }

    public static void setConexao(String vconexao) {
        conexao = vconexao;
    }

    /**
     * Gives false when there is no active network at all, as well as when one exists but is not
     * connected; also stores the manager in connMgr.
     */
    public static boolean verificaConexao(Context context) {
        connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * On any failure, such as the driver not loading or the login being refused, it logs the
     * message and returns null, so every caller tests the result for null rather than catching.
     */
    public static Connection CONN(String user, String password, String database, String server) {
        Connection conn = null;

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String ConnURL = "jdbc:jtds:" + "sqlserver://" + server
                    + ";" + "databaseName=" + database + ";user=" + user + ";password=" + password + ";"; // aqui você coloca a URL de acesso ao banco
            // Each connection attempt waits at most 10 seconds for login before failing.
            DriverManager.setLoginTimeout(10);
            conn = DriverManager.getConnection(ConnURL);
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        return conn;

    }

    /**
     * Makes two identical connection attempts; if both return null, nothing is written and no
     * exception is raised.
     */
    public static void monitora(Context ctx, String vcnpj, String vlembrete) throws SQLException {
        connect = CONN("MONITORA_USER", "MONITORA_PASSWORD", "RepMonitora", getConexao());
        if (connect != null) {
            updateMonitora(ctx, vcnpj, vlembrete);
        } else {
            connect = CONN("MONITORA_USER", "MONITORA_PASSWORD", "RepMonitora", getConexao());
            if (connect != null) {
                updateMonitora(ctx, vcnpj, vlembrete);
            }
        }
    }

    /**
     * Looks the row up by CNPJ, program, device id and model, then updates it if found or inserts
     * it with situacao 'I'. Any exception is printed and swallowed, so the caller cannot tell
     * whether the write happened.
     */
    public static void updateMonitora(Context ctx, String cnpj, String vlembrete) {

        try {
            // The upper-cased Android ID is the maquina value in every lookup and write in this
            // class.
            @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID).toUpperCase();
            final String nomePc = Build.MODEL;
            final String programa = anoVersao;
            final String numVersao = versao.replace(".", "");

            PreparedStatement stm = connect.prepareStatement("select * from tsi_monitora_cab where cnpj = ? and programa = 'PREMIUMWEBEST' and maquina = ? and nomepc = ?");
            stm.setString(1, cnpj);
            stm.setString(2, androidId);
            stm.setString(3, nomePc);
            ResultSet result = stm.executeQuery();

            if (result.next()) {
                // Aqui Update
                try {
                    PreparedStatement preparedStmt = connect.prepareStatement("UPDATE tsi_monitora_cab SET data_acesso =?, num_versao =?, versao =?, lembrete =? WHERE cnpj =? AND programa =? and maquina =? and nomepc =?");
                    // Only the date from getDate1 is used, with a fixed midnight time appended.
                    preparedStmt.setString(1, FormatarDataValores.getDate1() + " 00:00:00.000");
                    preparedStmt.setString(2, programa + numVersao);
                    preparedStmt.setString(3, programa + " {" + versao + "}");
                    preparedStmt.setString(4, vlembrete);
                    preparedStmt.setString(5, cnpj);
                    preparedStmt.setString(6, "PREMIUMWEBEST");
                    preparedStmt.setString(7, androidId);
                    preparedStmt.setString(8, nomePc);
                    preparedStmt.execute();
                    preparedStmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // Aqui Insert
                PreparedStatement insertStmt = connect.prepareStatement("insert into tsi_monitora_cab (cnpj, programa, maquina, nomepc,data_acesso, num_versao, " +
                        "versao, lembrete, situacao) values (?,'PREMIUMWEBEST',?,?,?,?,?,?, 'I')");
                insertStmt.setString(1, cnpj);
                insertStmt.setString(2, androidId);
                insertStmt.setString(3, nomePc);
                insertStmt.setString(4, FormatarDataValores.getDate1() + " 00:00:00.000");
                insertStmt.setString(5, programa + numVersao);
                insertStmt.setString(6, programa + " {" + versao + "}");
                insertStmt.setString(7, vlembrete);
                // The result set from the insert is closed at once because nothing is read from
                // it.
                insertStmt.executeQuery().close();
            }
            result.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns {situacao, version flag}. status[0] is the company row's situacao, "I" when that row
     * is missing, or "" with no connection. status[1] is testeVersao in the "A" branch, "N" with
     * no connection, and otherwise stays null.
     */
    public static String[] consultaStatusEmp(Context ctx, String vcnpj, String ulembrete) {
        String situacao = "";
        String situacaoEmp = "";
        String[] status = new String[2];
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID).toUpperCase();
        final String nomePc = Build.MODEL;

        try {
            // versionName must parse as a double, for example "7.0" gives 7.0; if the package is
            // not found, versionApp keeps its earlier value.
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String version = pInfo.versionName;
            versionApp = Double.parseDouble(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Connection connection = CONN("MONITORA_USER", "MONITORA_PASSWORD", "RepMonitora", getConexao());
        if (connection == null) {
            connection = CONN("MONITORA_USER", "MONITORA_PASSWORD", "RepMonitora", getConexao());
        }
        if (connection != null) {
            try {
                // The row with maquina 'SERVIDORTSI' holds the company-wide status, separate from
                // the per-device rows.
                PreparedStatement stm = connection.prepareStatement("select situacao from tsi_monitora_cab where cnpj = ? and programa = 'PREMIUMWEBEST' and maquina = 'SERVIDORTSI'");
                stm.setString(1, vcnpj);
                ResultSet result = stm.executeQuery();
                if (result.next()) {
                    situacao = result.getString("SITUACAO");
                    status[0] = situacao;
                } else {
                    situacao = "";
                    status[0] = "I";
                }
                result.close();
                // Only "A" goes on to the device lookup; any other non-empty value is returned as
                // status[0] only.
                if (!situacao.equals("")) {
                    if (situacao.equals("A")) {
                        PreparedStatement stm1 = connection.prepareStatement("select * from tsi_monitora_cab where cnpj = ? and programa = 'PREMIUMWEBEST' and maquina = ? and nomepc = ?");
                        stm1.setString(1, vcnpj);
                        stm1.setString(2, androidId);
                        stm1.setString(3, nomePc);
                        ResultSet result1 = stm1.executeQuery();
                        if (result1.next()) {
                            situacaoEmp = result1.getString("SITUACAO");
                            versionNew = result1.getDouble("VERSAO_FINAL");
                            // For example, VERSAO_FINAL 7.1 against an installed 7.0 sets "S"; a
                            // SQL NULL reads as 0 and so never counts as newer.
                            if (versionNew > versionApp) {
                                testeVersao = "S";
                            }
                            if (situacaoEmp == null) {
                                situacaoEmp = "";
                            }
                            // The reminder is saved only when it is non-empty, and this update
                            // matches by device id without the model.
                            if (!ulembrete.equals("")) {
                                try {
                                    PreparedStatement preparedStmt1 = connection.prepareStatement("UPDATE tsi_monitora_cab SET data_acesso =?, lembrete =?  WHERE cnpj =? AND programa =? and maquina =?");
                                    preparedStmt1.setString(1, FormatarDataValores.getDate1() + " 00:00:00.000");
                                    preparedStmt1.setString(2, ulembrete);
                                    preparedStmt1.setString(3, vcnpj);
                                    preparedStmt1.setString(4, "PREMIUMWEBEST");
                                    preparedStmt1.setString(5, androidId);
                                    preparedStmt1.execute();
                                    preparedStmt1.close();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Every row of the local empresa table gets the device status; a NULL
                            // status is stored as "".
                            db = BaseDAO.abreBanco();
                            String sqlStatusEmp = "update empresa set statusest_emp = ?";
                            db.execSQL(sqlStatusEmp, new Object[]{situacaoEmp});
                            db.close();
                        } else {
                            // A device with no row of its own is registered through monitora,
                            // which opens a separate connection; status[1] is still filled in
                            // afterwards.
                            monitora(ctx, vcnpj, ulembrete);
                        }
                        result1.close();
                        stm1.close();
                        status[1] = testeVersao;
                    }
                }
                stm.close();
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
        } else {
            // When both connection attempts fail, the caller gets an empty status and "N" for the
            // version flag.
            status[0] = "";
            status[1] = "N";
        }
        return status;
    }

}
