/*
 * Replaces the local SQLite database with a zipped database downloaded over FTP, refreshes offline
 * stock balances from a SQL Server, and lets the user browse and share local backup files.
 * onCreate checks connectivity and calls conexaoFTPTSI, which fills fields later read by the click
 * handlers: CNPJ, program, backup flag, attendance flag and the unsent-orders block. The receive
 * button runs RecebeArquivoFTP on a worker thread, then posts back to the main thread to unzip,
 * copy the database in and stamp data_modificacao. Every outcome ends in chamaDialog or
 * dialogFechaTela, which first call delete to remove temporary files and read the version flag.
 * The shared field date carries the outcome: the FTP timestamp, "" for nothing newer, "N" for a
 * company not allowed, or "exception".
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.BackupAndDeleteBD;
import br.com.lanvetra.UTIL.CompactarDescompactar;
import br.com.lanvetra.UTIL.ConexaoFTP;
import br.com.lanvetra.UTIL.ConsultaSQLServer;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReceberDadosServ extends Activity implements View.OnClickListener {
    /**
     * String flags use "S"/"N". date is written on the worker thread and read in the posted
     * result. fechaPrograma and testeVersao are returned to the caller by chamaTela.
     */
    String recCodVend, tstAtual, date = "", recUser, fazBackup, recCnpjEmp, caminho, recPrgEmissao,
            testeVersao = "N", utilAtend  = "N", fechaPrograma = "N";
    /**
     * status is set by the worker threads and read inside the Runnable they post to handler.
     */
    boolean status, results, resBck;
    SQLiteDatabase database;
    Connection connect;
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * Looper; worker threads post UI work through it.
     */
    private final Handler handler = new Handler();
    Button btnrecebeftp, btnAtualizaEst;
    ImageButton btnListarArquivos;
    /**
     * Index-aligned with the rows of the backup dialog; when not at the first level, index 0 is
     * the synthetic "Voltar" entry.
     */
    private Item[] fileList;
    /**
     * Directory currently shown in the backup browser; entering or leaving a subfolder reassigns
     * it.
     */
    private File path;
    private ProgressDialog dialog;
    TextView verificaConexao;
    /**
     * bancoZerado stays true until a company row is found; pedidosNaoEnviados, once true, blocks
     * receiving a new database.
     */
    boolean bancoZerado = true, pedidosNaoEnviados = false;
    CompactarDescompactar compactador;
    Uri pdfURI;
    AlertDialog.Builder builder;
    ListAdapter adapterL;
    private String chosenFile;
    /**
     * firstLvl and subpastas work as a stack: each subfolder entered is pushed, and "Voltar" pops
     * the last name to rebuild the parent path.
     */
    private Boolean firstLvl = true;
    ArrayList<String> subpastas = new ArrayList<>();
    private static final String	TAG	= "";
    String nomeVendedor = "";
    private View BtnDeleteBDTestes;
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receber_dados_serv);

        builder = new AlertDialog.Builder(this);

        final Intent intent = getIntent();

        this.recUser = intent.getStringExtra("usuarioA");

        tstAtual = intent.getStringExtra("tstAtual");

        this.btnrecebeftp = findViewById(R.id.btnRecebeCliPro);
        btnrecebeftp.setOnClickListener(this);

        btnListarArquivos = findViewById(R.id.btnListarArquivos);

        this.btnAtualizaEst = findViewById(R.id.btnAtualizaEst);
        btnAtualizaEst.setOnClickListener(this);

        verificaConexao = findViewById(R.id.textConexaoRec);

        BtnDeleteBDTestes = findViewById(R.id.btnDeleteBDTestes);

        // On API 30 and above the backup folder sits under the app's private data path; below that
        // it is at the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = new File("/data/data/br.com.lanvetra.UI/files/" + "LanveTraEstBackup");
        } else {
            path = new File(Environment.getExternalStorageDirectory() + "/LanveTraEstBackup");
        }

        // conexaoFTPTSI must run before any click, since onClick relies on the fields and the
        // compactador it sets.
        Principal.testaConexao();
        conexaoFTPTSI();
    }

    /**
     * Reads the company configuration from the local database only when the server is reachable.
     * With no empresa row the database was never received: program and CNPJ come from intent
     * extras and no backup is taken. With a row, they come from the database, the parameters row
     * decides the stock button and attendance flag, and unsent orders are collected to block a
     * receive.
     */
    public void conexaoFTPTSI() {
        try {
            if (ConsultaSQLServer.verificaConexao(this)) {
                verificaConexao.setText(R.string.txtConexaoTSI);

                database = BaseDAO.abreBanco();

                // Only the first empresa row is used; the cursor is closed after both branches.
                Cursor cursor = database.rawQuery("select * from empresa", null);
                cursor.moveToFirst();

                if (cursor.getCount() == 0) {
                    btnAtualizaEst.setVisibility(View.GONE);
                    BtnDeleteBDTestes.setVisibility(View.GONE);
                    final Intent intent = getIntent();
                    // recProg and recCnpj extras must be present: a null value makes the equals
                    // call below throw, and the catch then closes the screen.
                    recPrgEmissao = intent.getStringExtra("recProg");
                    recCnpjEmp = intent.getStringExtra("recCnpj");
                    fazBackup = "N";
                    // The test-data delete button is shown only for one fixed CNPJ combined with
                    // the program "TESTE".
                    if (recCnpjEmp.equals("02464557000109") && recPrgEmissao.equals("TESTE")) {
                        BtnDeleteBDTestes.setVisibility(View.VISIBLE);
                    }
                } else {
                    BtnDeleteBDTestes.setVisibility(View.GONE);
                    recPrgEmissao = cursor.getString(cursor.getColumnIndexOrThrow("prog_emissao"));
                    recCnpjEmp = cursor.getString(cursor.getColumnIndexOrThrow("cnpj_emp"));

                    final Intent intent0 = getIntent();
                    recCodVend = intent0.getStringExtra("codVendA");

                    Cursor cursorParametros = database.rawQuery("select * from parametros_web_tab", null);

                    // Without a parameters row the stock button is hidden, as when busca_estoque
                    // is "N".
                    if (cursorParametros.moveToFirst()) {
                        String BuscaEstoque = cursorParametros.getString(cursorParametros.getColumnIndexOrThrow("busca_estoque"));

                        try {
                            // If envialocal_par is absent, getColumnIndexOrThrow throws
                            // IllegalArgumentException, so older schemas also fall back to "N".
                            utilAtend = cursorParametros.getString(cursorParametros.getColumnIndexOrThrow("envialocal_par"));
                            if (utilAtend == null) {
                                utilAtend = "N";
                            }
                        } catch (Exception ignored) {
                            utilAtend = "N";
                        }

                        if (BuscaEstoque.equals("N")) {
                            btnAtualizaEst.setVisibility(View.GONE);
                            BtnDeleteBDTestes.setVisibility(View.GONE);
                        }
                    } else {
                        btnAtualizaEst.setVisibility(View.GONE);
                        BtnDeleteBDTestes.setVisibility(View.GONE);
                    }

                    if (recCnpjEmp.equals("02464557000109") && recPrgEmissao.equals("TESTE")) {
                        BtnDeleteBDTestes.setVisibility(View.VISIBLE);
                    }

                    cursorParametros.close();
                    // An existing database is backed up in RecebeArquivoFTP before being
                    // overwritten.
                    bancoZerado = false;
                    fazBackup = "S";

                    // Distinct sellers with orders still not transmitted (cvtransnt = 'N'), in
                    // situation 1 or 8, and tied to a real client (code not 0).
                    Cursor cursorVend = database.rawQuery("select distinct cod_vendedor1 from orcamento_simples where cvtransnt = 'N'  and (situacao_orc = 1 or situacao_orc = 8) and cod_cliente <> 0", null);

                    if (cursorVend.getCount() > 0) {
                        pedidosNaoEnviados = true;

                        if (cursorVend.moveToFirst()) {
                            while (!cursorVend.isAfterLast()) {
                                long codVendedor = cursorVend.getLong(cursorVend.getColumnIndexOrThrow("cod_vendedor1"));

                                // Seller names are joined with " / ", e.g. sellers A and B give "A
                                // / B". A code missing from vendedores leaves the cursor empty, so
                                // getString throws and the outer catch runs.
                                Cursor cursorNomeVend = database.rawQuery("select nome_ven from vendedores where cod_vendedor = " + codVendedor, null);
                                cursorNomeVend.moveToFirst();
                                String nomeVendedorSQL = cursorNomeVend.getString(cursorNomeVend.getColumnIndexOrThrow("nome_ven"));
                                cursorNomeVend.close();

                                if (nomeVendedor.equals("")) {
                                    nomeVendedor = nomeVendedorSQL;
                                } else {
                                    nomeVendedor = nomeVendedor + " / " + nomeVendedorSQL;
                                }

                                cursorVend.moveToNext();
                            }
                        }
                    }

                    cursorVend.close();
                }

                cursor.close();

                // Only created on the success path; the posted receive result calls descompactar
                // on it.
                compactador = new CompactarDescompactar();
                database.close();
            } else {
                msgSemConexao();
            }
        } catch (Exception erro) {
            erro.printStackTrace();
            // Without the company data neither the backup nor the unsent-orders check is known, so
            // nothing is received over the local database; unsent orders found already refuse it.
            if (!pedidosNaoEnviados) {
                dialogFechaTela("Não foi Possível Receber os Dados!");
            }
        }
    }

    /**
     * OK calls super.onBackPressed, leaving the screen because nothing can be received offline.
     */
    public void msgSemConexao() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("FALHA NA CONEXÃO");
        alert.setMessage("Verificar Conexão com a Internet!");

        alert.setCancelable(false).setNeutralButton("OK", (dialog, which) -> {
            dialog.dismiss();
            super.onBackPressed();
        }).create().show();
    }

    /**
     * Both buttons show a non-cancelable progress dialog and do network work on a worker thread.
     * Results reach the UI only through handler.post.
     */
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btnRecebeCliPro) {
                /*Envia Pedidos Atendimento*/
                if (utilAtend.equals("S")) {
                    try {
                        Atendimento atd = new Atendimento();
                        atd.enviarAtendimentos();
                    } catch (Exception erro) {
                        erro.printStackTrace();
                    }
                }

                // While unsent orders exist the database is not replaced; instead the sellers
                // collected in conexaoFTPTSI are listed.
                if (!pedidosNaoEnviados) {
                    btnrecebeftp.setEnabled(false);

                    dialog = ProgressDialog.show(ReceberDadosServ.this, "ACME", "Recebendo Arquivo, por favor aguarde...", false, true);
                    dialog.setCancelable(false);

                    new Thread("Recebendo Banco") {
                        @Override
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    // Downloaded zip and extracted lanvetra.db live here; delete
                                    // later removes both using the same caminho.
                                    caminho = "data/data/br.com.lanvetra.UI/recebimento/";
                                } else {
                                    caminho = Environment.getExternalStorageDirectory() + "/Recebimento/";
                                }

                                File dir = new File(caminho);

                                // A failed mkdirs is only logged; the download then fails and
                                // status stays false.
                                if (!dir.exists() && !dir.mkdirs()) {
                                    Log.e("", "Erro ao criar diretório");
                                }

                                // Runs off the main thread because FTP and SQL Server calls are
                                // network operations.
                                status = RecebeArquivoFTP(caminho);
                                // Envia a notificação para a activity (thread principal)
                                handler.post(() -> {
                                    if (status) {
                                        // Unzip, copy over the live database, then store the FTP
                                        // timestamp. The stored value is what the next
                                        // RecebeArquivoFTP compares against, so the same server
                                        // file is not downloaded twice.
                                        compactador.descompactar(caminho, "/lanvetra_recebido.zip");

                                        try {
                                            recebeBanco(caminho);

                                            database = BaseDAO.abreBanco();

                                            String sql = "update empresa set data_modificacao = ?";

                                            database.execSQL(sql, new Object[]{date});
                                            database.close();
                                        } catch (Exception erro) {
                                            erro.printStackTrace();
                                        }
                                    } else {
                                        // date "" means the server copy is not newer, "N" means
                                        // the company status was refused, anything else means
                                        // download or connection failed.
                                        if (date.equals("")) {
                                            fechaPrograma = "N";
                                            chamaDialog("Não Existem Atualizações no Servidor!");
                                        } else {
                                            if (date.equals("N")) {
                                                dialogFechaTela("Empresa não Configurada na ACME!\nEntre em Contato (00) 0000-0000\ncontato@acme.example");
                                            } else {
                                                dialogFechaTela("Não foi Possível Receber os Dados!");
                                            }
                                        }
                                    }
                                });
                            } finally {
                                // Runs even if RecebeArquivoFTP throws, so the progress dialog
                                // never stays open.
                                dialog.dismiss();
                            }
                        }
                    }.start();
                } else {
                    new AlertDialog.Builder(this).setCancelable(false).setMessage("Existem pedidos que não foram enviados ao servidor!\nVendedor: " + nomeVendedor + ".").setNeutralButton("OK", null).show();
                }
            } else {
                if (v.getId() == R.id.btnAtualizaEst) {
                    dialog = ProgressDialog.show(ReceberDadosServ.this, "ACME", "Atualizando Estoque, por favor aguarde...", false, true);
                    dialog.setCancelable(false);

                    // The SQL Server connection is opened on the main thread before the worker
                    // starts, and closed in the worker's finally.
                    connect = ConsultaSQLServer.CONN("<usuario>", "<senha>", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());

                    new Thread("Atualizando") {
                        @Override
                        public void run() {
                            try {
                                /*atualiza estoque do sqlserver*/
                                status = sqlUpdate();

                                sqlUpdate();

                                // Envia a notificação para a activity (thread principal)
                                handler.post(() -> {
                                    if (!status) {
                                        dialogFechaTela("Não foi possível fazer a atualização! Verifique se existe conexão com a Internet!");
                                    } else {
                                        chamaDialog("Estoque para uso offline atualizado com sucesso!");
                                    }
                                });
                            } finally {
                                dialog.dismiss();
                                try {
                                    if (connect != null) {
                                        connect.close();
                                    }
                                } catch (SQLException erro) {
                                    erro.printStackTrace();
                                }
                            }
                        }
                    }.start();

                }
            }
        } catch (Exception erro) {
            erro.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable message whose OK leads to chamaTela, which returns a result to the
     * caller or opens the login screen. delete runs first so temporary files are removed and
     * testeVersao is fresh.
     */
    public void chamaDialog(String texto) {
        delete();

        AlertDialog.Builder alertbuilderatualizaest = new AlertDialog.Builder(this);

        alertbuilderatualizaest.setMessage(texto);

        alertbuilderatualizaest.setCancelable(false).setNeutralButton("OK", (dialog, which) -> {
            dialog.dismiss();
            chamaTela();
        }).create().show();
    }

    /**
     * Like chamaDialog, but OK just finishes without setting a result or opening another screen.
     */
    public void dialogFechaTela(String texto) {
        delete();

        AlertDialog.Builder alertbuilderFechaTela = new AlertDialog.Builder(this);

        alertbuilderFechaTela.setMessage(texto);

        alertbuilderFechaTela.setCancelable(false).setNeutralButton("OK", (dialog, which) -> {
            dialog.dismiss();
            finish();
        }).create().show();
    }

    /**
     * Copies stock balances from SQL Server into the local produto table, one UPDATE per remote
     * row, matched by cod_produto. Returns false on any exception, true otherwise. Products not
     * present locally simply update zero rows.
     */
    public boolean sqlUpdate() {
        PreparedStatement st = null;

        try {
            database = BaseDAO.abreBanco();

            st = connect.prepareStatement("select cod_produto, saldo_final from estoque_sqlnew where cnpj_emp = ?");
            st.setString(1, recCnpjEmp);
            ResultSet rs_sql = st.executeQuery();

            while (rs_sql.next()) {
                long codProduto_sql = rs_sql.getLong("cod_produto");
                // The double is concatenated via Double.toString, e.g. product 15 with balance 3
                // gives "update produto set saldoest = 3.0 where cod_produto = 15".
                String upd = "update produto set saldoest = " + rs_sql.getDouble("saldo_final") + " where cod_produto = " + codProduto_sql;
                database.execSQL(upd);
            }

            rs_sql.close();
            st.close();
            database.close();
        } catch (Exception erro) {
            Log.e("ERRO", erro.getMessage());
            return false;
        } finally {
            database.close();
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException erro) {
                erro.printStackTrace();
            }
        }
        return true;
    }

    //Método pra receber a base do servidor
    private boolean RecebeArquivoFTP(String caminho) {
        // Returns true only when a download succeeded. Every other outcome is encoded in date for
        // the posted handler.
        String[] dados_empresa;
        boolean status = false, top;

        dados_empresa = ConsultaSQLServer.consultaStatusEmp(this, recCnpjEmp, "");
        // Element 0 of the company status must be "A" or empty to continue; anything else sets
        // date to "N".
        top = dados_empresa[0].equals("A") || dados_empresa[0].equals("");

        if (top) {
            try {
                // A failure here is logged and does not stop the download.
                ConsultaSQLServer.monitora(ReceberDadosServ.this, recCnpjEmp, recUser);
            } catch (SQLException erro) {
                erro.printStackTrace();
            }

            try {
                // fazBackup is "S" only when conexaoFTPTSI found an existing company row; a backup
                // failure does not stop the download.
                if (fazBackup.equals("S")) {
                    BackupAndDeleteBD.backup();
                }
            } catch (Exception erro) {
                erro.printStackTrace();
            }

            ConexaoFTP ftp = null;
            Cursor cursorDataFTP_SQLite = null;
            try {
                ftp = new ConexaoFTP();
                // The remote file is chosen per company and program by appending CNPJ and program
                // to a fixed prefix.
                String nomeArquivo = "BCESTPEDWEB" + recCnpjEmp + recPrgEmissao + ".zip";
                File file = new File(caminho, "/lanvetra_recebido.zip");

                ftp.Conectar("ftp.acme.example", "pedidos", "<senha_ftp>", 2100);

                database = BaseDAO.abreBanco();

                cursorDataFTP_SQLite = database.rawQuery("select data_modificacao from empresa", null);
                // retornaData yields a space-separated string whose second token is a timestamp;
                // printTime parses it, and a null reply is treated as an error.
                date = ftp.retornaData(nomeArquivo);

                if (date == null) {
                    date = "exception";
                } else {
                    Date dataFTP = printTime(date);

                    // Download when the local database has no empresa row or no stored date.
                    // Otherwise download only if the server timestamp is strictly later than the
                    // stored one.
                    if (cursorDataFTP_SQLite.getCount() > 0) {
                        cursorDataFTP_SQLite.moveToFirst();

                        String dataSQLite = cursorDataFTP_SQLite.getString(cursorDataFTP_SQLite.getColumnIndexOrThrow("data_modificacao"));

                        if (dataSQLite == null || dataSQLite.equals("")) {
                            status = ftp.Download("/nomedapasta", nomeArquivo, file.toString());
                        } else {
                            Date dataSFTP = printTime(dataSQLite);

                            if (dataFTP.after(dataSFTP)) {
                                status = ftp.Download("/nomedapasta", nomeArquivo, file.toString());
                            } else {
                                // Server copy is equal or older: "" tells the handler there is
                                // nothing new.
                                date = "";
                            }
                        }
                    } else {
                        status = ftp.Download("/nomedapasta", nomeArquivo, file.toString());
                    }

                }
            } catch (Exception erro) {
                // Any failure, including a parse error in printTime, yields "exception" and a
                // generic error message.
                date = "exception";
                erro.printStackTrace();
            } finally {
                if (cursorDataFTP_SQLite != null) {
                    cursorDataFTP_SQLite.close();
                }
                if (database != null && database.isOpen()) {
                    database.close();
                }
                if (ftp != null) {
                    ftp.Desconectar();
                }
            }
        } else {
            date = "N";
        }
        return status;
    }

    //Metodo para retornar o timestamp
    public Date printTime(String date_str) throws ParseException {
        // Both values use the device's default time zone, so the comparison in RecebeArquivoFTP
        // stays consistent.
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddHHmmss"); //Data e Hora (24h)
        String[] DataHora = date_str.split(" ");

        return parser.parse(DataHora[1]);
    }

    /**
     * Replaces the live database file with lanvetra.db extracted into endereco, then lets
     * BaseDAO.criarCampos adjust the schema of the copied file. On any exception it only logs, so
     * no dialog is shown.
     */
    public void recebeBanco(String endereco) {
        try {
            String sCaminhobanco = endereco + "lanvetra.db";
            String sCaminhoDb = BaseDAO.localBD();

            File arqOld = new File(sCaminhobanco);
            File arqNew = new File(sCaminhoDb);

            // The old file is deleted first so the copy writes a fresh file.
            if (arqNew.exists()) {
                results = arqNew.delete();
            }

            BackupAndDeleteBD.copiarArquivo(arqOld, arqNew);

            BaseDAO.criarCampos();

            // Returned to the caller by chamaTela, signalling that the program should close after
            // a new database.
            fechaPrograma = "S";
            chamaDialog("Arquivo Recebido com Sucesso!");
        } catch (Exception erro) {
            erro.printStackTrace();
        }

    }

    /**
     * tstAtual "Dados" means this screen was started for a result: result code 2 carries the
     * version flag and fechaPrograma. Any other value, including a missing extra, opens the login
     * screen.
     */
    public void chamaTela() {
        if (tstAtual == null) {
            tstAtual = "";
        }

        if (tstAtual.equals("Dados")) {
            final Intent intentDados = new Intent();
            intentDados.putExtra("novaVersao", testeVersao);
            intentDados.putExtra("fechaPrograma", fechaPrograma);

            setResult(2, intentDados);
        } else {
            Intent it = new Intent(ReceberDadosServ.this, LoginUsuario.class);
            startActivity(it);
        }

        finish();
    }

    /**
     * Refreshes testeVersao from element 1 of the company status, then removes the temporary zip
     * and extracted database. If no receive ran, caminho is null and the paths begin with "null",
     * so nothing is found to delete.
     */
    public void delete() {
        String[] dados_empresa;

        dados_empresa = ConsultaSQLServer.consultaStatusEmp(this, recCnpjEmp, "");

        testeVersao = dados_empresa[1];

        String caminhoZip = "";
        caminhoZip = caminho + File.separator + "lanvetra_recebido.zip";
        File arquivoZip = new File(caminhoZip);

        if (arquivoZip.exists()) {
            results = arquivoZip.delete();
        }

        caminhoZip = caminho + File.separator + "lanvetra.db";
        File arquivoZipU = new File(caminhoZip);

        if (arquivoZipU.exists()) {
            results = arquivoZipU.delete();
        }
    }

    public void imgBtnSairRecDados_click(View v) {
        this.onBackPressed();
    }

    public void imgBtnListarArquivos_click(View v) {
        listaDeArquivos();
    }

    /**
     * Rebuilds and shows the backup dialog for the current path. Selecting a folder or "Voltar"
     * changes path and calls this method again, so each level opens a new dialog.
     */
    private void listaDeArquivos() {
        try {
            // Creates the backup folder on first use; false here only means it already existed or
            // could not be made.
            resBck = path.mkdirs();
        } catch (SecurityException erro) {
            erro.printStackTrace();
        }

        if (path.exists()) {
            FilenameFilter filter = (dir, filename) -> {
                File sel = new File(dir, filename);
                // Hidden entries are left out.
                return (sel.isFile() || sel.isDirectory()) && !sel.isHidden();
            };

            String result[] = path.list(filter);

            if (result != null) {
                fileList = new Item[result.length];

                for (int i = 0; i < result.length; i++) {
                    fileList[i] = new Item(result[i], R.drawable.file_icon);

                    if (new File(path, result[i]).isDirectory()) {
                        fileList[i].icon = R.drawable.directory_icon;
                        Log.d("DIRECTORY", fileList[i].file);
                    } else {
                        Log.d("FILE", fileList[i].file);
                    }
                }
            } else {
                fileList = new Item[0];
            }

            if (!firstLvl) {
                // Shifts the entries right by one so "Voltar" becomes row 0 below the first level.
                Item temp[] = new Item[fileList.length + 1];
                System.arraycopy(fileList, 0, temp, 1, fileList.length);
                temp[0] = new Item("Voltar", R.drawable.directory_up);
                fileList = temp;
            }
        } else {
            Log.e("", "path does not exist");
            fileList = new Item[0];
        }

        // getView adds each entry's icon beside the default text row.
        adapterL = new ArrayAdapter<Item>(this, android.R.layout.select_dialog_item, android.R.id.text1, fileList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);

                textView.setCompoundDrawablesWithIntrinsicBounds(fileList[position].icon, 0, 0, 0);

                // 5 dp to pixels, rounded: at density 2.0, 5 * 2 + 0.5 = 10.5, truncated to 10 px.
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);

                textView.setCompoundDrawablePadding(dp5);

                return view;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView titleView = new TextView(this);
        titleView.setText(getString(R.string.txtBackup));
        titleView.setPadding(20, 30, 20, 30);
        titleView.setTextSize(20F);
        titleView.setBackgroundColor(getResources().getColor(R.color.botao));
        titleView.setTextColor(getResources().getColor(R.color.preto));

        builder.setCustomTitle(titleView);
        // which indexes fileList, so the list must not change between building the adapter and the
        // click.
        builder.setAdapter(adapterL, (dialog, which) -> {
            chosenFile = fileList[which].file;
            File sel = new File(path + "/" + chosenFile);

            if (sel.isDirectory()) {
                firstLvl = false;
                subpastas.add(chosenFile);
                fileList = null;
                path = new File(sel + "");
                listaDeArquivos();
                Log.d("", path.getAbsolutePath());
            } else if (chosenFile.equalsIgnoreCase("voltar") && !sel.exists()) {
                String s = subpastas.remove(subpastas.size() - 1);
                path = new File(path.toString().substring(0, path.toString().lastIndexOf(s)));
                fileList = null;

                if (subpastas.isEmpty()) {
                    firstLvl = true;
                }

                listaDeArquivos();
                Log.d("", path.getAbsolutePath());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pdfURI = FileProvider.getUriForFile(builder.getContext(), getPackageName() + ".provider", sel);
                } else {
                    pdfURI = Uri.fromFile(sel);
                }

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Envio do Arquivo");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, pdfURI);
                emailIntent.setType("file/*");
                emailIntent.setClipData(ClipData.newRawUri("", pdfURI));
                // The flags and ClipData let the chosen app read the content URI.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(emailIntent, "Enviar Arquivo"));
            }
        });

        builder.show();
    }

    /**
     * Row model for the backup dialog: display name plus drawable resource id. ArrayAdapter shows
     * toString, so the name is the text.
     */
    private static class Item {
        public String file;
        public int icon;

        public Item(String file, Integer icon) {
            this.file = file;
            this.icon = icon;
        }

        @NonNull
        public String toString() {
            return file;
        }
    }

    /**
     * Asks for confirmation. On yes it shows the success dialog, deletes the database and sets
     * fechaPrograma so the caller is told to close. alert is a field so both button lambdas can
     * dismiss the dialog they belong to.
     */
    public void imgBtnDeleteBDTeste_click(View v) {
        AlertDialog.Builder alertdeletedadostestes = new AlertDialog.Builder(this);
        alertdeletedadostestes.setTitle("ATENÇÃO!");

        alert = alertdeletedadostestes.setCancelable(false).setPositiveButton("Sim", (dialog, which) -> {
            alert.dismiss();

            try {
                fechaPrograma = "S";
                chamaDialog("Excluído Dados Testes!");
                BackupAndDeleteBD.deleteBD();
            } catch (Exception erro) {
                erro.printStackTrace();
            }
        }).setTitle("Deseja excluir o banco de dados testes?").setNegativeButton("Não", (dialog, which) -> alert.dismiss()).create();

        alert.show();
    }
}
