/*
 * Runs the main menu for a logged-in seller. onCreate takes the login extras, loads decimal
 * settings and screen flags from the local SQLite parameter tables and sets the default price
 * table from the seller's row. It then checks the FTP server for a newer data file and compares
 * the device date with an NTP server. Button handlers open other activities and pass along the
 * seller code, company CNPJ, user and decimal settings held in fields. Each database helper opens
 * its own connection through BaseDAO.abreBanco into the shared db field and closes it before
 * returning, so these calls must not overlap. The order screens receive the client fields that
 * verificaAtendimento fills.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.ConexaoFTP;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class Principal extends Activity {
    /**
     * Session values come from the login Intent, and flags are read in onCreate. The flags hold
     * "S"/"N" strings that the click handlers compare with equals, so they must be non-null before
     * any button is pressed.
     */
    String recUser, recEmp, recCodVend, digitos, recCnpjEmp, utilAtend, utilFlex, telaSimples, qtd_decimais;
    TextView usuarioLogado, empresa;
    /**
     * valorFlexivelPerm is read from the seller's row in updateTabPadrao. valorFlexivelUtil is
     * recomputed each time testeVlrFlexivel runs.
     */
    double valorFlexivelUtil, valorFlexivelPerm;
    /**
     * Every helper that touches the local database reassigns this field, then opens and closes it
     * itself.
     */
    SQLiteDatabase db;
    /**
     * Only testaConexao sets this static connection.
     */
    static Connection connect;
    ImageButton imgBtnAtend;
    /**
     * verificaAtendimento fills these only when the latest localidade row has no end date. Nothing
     * resets them, so they stay empty or keep the values from an earlier open visit.
     */
    String cnpjCli = "", razaoCli = "", codCli = "";
    /**
     * Holds the return value of the last File.delete call made in delete().
     */
    boolean results;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal);

        // Making pt-BR the process default affects every later SimpleDateFormat and formatter
        // built without an explicit locale, including those in buscaPeriodo and verificaDataDisp.
        Locale locale = new Locale("pt", "BR");
        Locale.setDefault(locale);

        //DELETAR ARQUIVO RECEBIDO SE EXISTIR
        delete();

        //RECEBER DADOS DA TELA DE LOGIN
        recUser = getIntent().getStringExtra("usuario");
        recEmp = getIntent().getStringExtra("fantasia");
        recCnpjEmp = getIntent().getStringExtra("cnpjEmp");
        recCodVend = getIntent().getStringExtra("codVend");

        //USUARIO LOGADO
        usuarioLogado = (TextView) findViewById(R.id.textUsuarioLogado);
        usuarioLogado.setText(recUser);
        //NOME DA EMPRESA
        empresa = (TextView) findViewById(R.id.textEmpresa);
        empresa.setText(recEmp);

        imgBtnAtend = (ImageButton) findViewById(R.id.btnAtendimento);

        //ABRIR BANCO
        db = BaseDAO.abreBanco();

        // Only the first row is read. If the table is empty, digitos and qtd_decimais stay null
        // and are forwarded as null extras to the order and query screens.
        Cursor myCursor = db.rawQuery("select * from parametros_vendas", null);
        if (myCursor.moveToFirst()) {

            //RECEBER NUMERO DE DIGITOS DECIMAIS
            digitos = myCursor.getString(myCursor.getColumnIndexOrThrow("digitosdecimais"));
            qtd_decimais = myCursor.getString(myCursor.getColumnIndexOrThrow("qtddecimais"));
        }
        myCursor.close();

        Cursor c = db.rawQuery("select * from parametros_web_tab", null);
        // The result of moveToFirst is not checked, so parametros_web_tab must hold a row or the
        // getString calls below throw.
        c.moveToFirst();
        // VERIFICA SE O PEDIDO É UTILIZADO POR ATENDIMENTO
        telaSimples = c.getString(c.getColumnIndexOrThrow("tela_simples"));
        utilFlex = c.getString(c.getColumnIndexOrThrow("util_flexivel"));
        // The column is read inside try so that two cases both fall back to "N": a table without
        // envialocal_par, where getColumnIndexOrThrow throws, and a null value. "N" turns the
        // visit feature off.
        try {
            utilAtend = c.getString(c.getColumnIndexOrThrow("envialocal_par"));
            if (utilAtend == null) {
                utilAtend = "N";
            }
        } catch (Exception e) {
            utilAtend = "N";
        }
        c.close();
        // The connection is closed here because each helper called below reopens db on its own.
        db.close();

        // When visits are off, the visit button is hidden. Otherwise the localidade table is
        // created; if it already exists, the error is caught inside createTableLocalidade.
        if (utilAtend.equals("N")) {
            imgBtnAtend.setVisibility(View.GONE);
        } else {
            createTableLocalidade();
        }

        //buscar tabela padrão do parâmetro web
        updateTabPadrao();
        //VERIFICAR ATUALIZAÇÃO
        verificaAtualizacao();
        //VERIFICAR SE A DATA DO DISPOSITIVO CONFERE COM A DATA DO SERVIDOR DE HORARIO
        try {
            verificaDataDisp();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //METODO PARA REALIZAR CONEXÃO COM DB
    public static void testaConexao(){
        // Tries the first host with an explicit port, then a second host on port 1433, and records
        // whichever connects with setConexao. If neither connects, connect stays null and the bare
        // host name is recorded instead.
        connect = ConsultaSQLServer.CONN("<db-user>","<db-password>","RepMonitora", "sql.vendatec.example:1494");
        if (connect != null) {
            ConsultaSQLServer.setConexao("sql.vendatec.example:1494");
        } else {
            connect = ConsultaSQLServer.CONN("<db-user>","<db-password>","RepMonitora", "vendatec.example:1433");
            if(connect!=null){
                ConsultaSQLServer.setConexao("vendatec.example:1433");
            }else{
                ConsultaSQLServer.setConexao("vendatec.example");
            }
        }
    }

    //METODO PARA REALIZAR UPDATE DA TABELA PADRÃO
    public void updateTabPadrao() {
        db = BaseDAO.abreBanco();

        String consulta = "select * from vendedores where cod_vendedor = ?";
        Cursor c = db.rawQuery(consulta, new String[]{String.valueOf(recCodVend)});
        // The result of moveToFirst is not checked, so the seller code received at login must
        // exist in vendedores.
        c.moveToFirst();

        String tp1 = c.getString(c.getColumnIndexOrThrow("tabped_web_1"));
        String tp2 = c.getString(c.getColumnIndexOrThrow("tabped_web_2"));
        String tp3 = c.getString(c.getColumnIndexOrThrow("tabped_web_3"));
        String tp4 = c.getString(c.getColumnIndexOrThrow("tabped_web_4"));
        String tp5 = c.getString(c.getColumnIndexOrThrow("tabped_web_5"));
        String tp6 = c.getString(c.getColumnIndexOrThrow("tabped_web_6"));
        String tp7 = c.getString(c.getColumnIndexOrThrow("tabped_web_7"));
        String tp8 = c.getString(c.getColumnIndexOrThrow("tabped_web_8"));

        // The first of the eight flags equal to "S" wins. For example, tp2 = "S" and tp5 = "S"
        // sets tabelapad_par to 2. Calling equals on the literal keeps null columns from throwing.
        if ("S".equals(tp1)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 1");
        } else if ("S".equals(tp2)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 2");
        } else if ("S".equals(tp3)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 3");
        } else if ("S".equals(tp4)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 4");
        } else if ("S".equals(tp5)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 5");
        } else if ("S".equals(tp6)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 6");
        } else if ("S".equals(tp7)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 7");
        } else if ("S".equals(tp8)) {
            db.execSQL("update parametros_estoque set tabelapad_par = 8");
        } else {
            // With no flag set, the received files are deleted and the activity finishes once OK
            // is pressed. Execution still continues and reads valorflexivel below.
            dialogFechaTela("Nenhuma tabela informada para o vendedor!");
        }

        //BUSCAR VALOR FLEXIVEL
        valorFlexivelPerm = c.getDouble(c.getColumnIndexOrThrow("valorflexivel"));

        c.close();
        db.close();
    }

    public void imgBtnSairPrograma_click(View v) {
        // Goes through the overridden onBackPressed, so leaving the app from this button also asks
        // for confirmation.
        onBackPressed();
    }

    //ABRIR A TELA DE CONSULTA DE PRODUTOS
    public void imgBtnConsultaProdutos_click(View v) {
        Intent i = new Intent(this, ConsultaProduto.class);
        i.putExtra("codVendA", recCodVend);
        i.putExtra("cnpjEmp", recCnpjEmp);
        i.putExtra("txtEdit", "");
        startActivity(i);
    }

    //ATENDIMENTO
    public void imgBtnAtendimento_click(View v) {
        // Fills razaoCli, the open visit's client that the visit screen shows.
        verificaAtendimento(recCodVend);

        //ABRIR BANCO
        db = BaseDAO.abreBanco();


        // An orcamento with cod_cliente 0 for this seller counts as an unfinished order. Only the
        // first match is reported.
        String sql = "select * from orcamento_simples where cod_cliente = 0 and cod_vendedor1 = ?";

        //CONSULTAR PEDIDO EM ABERTO
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(recCodVend)});

        //SE EXISTIR PEDIDO EM ABERTO - FINALIZAR O PEDIDO
        if (c.getCount() > 0) {
            c.moveToFirst();
            String cod_orc = c.getString(c.getColumnIndexOrThrow("cod_orcamento"));
            //FINALIZAR O PEDIDO ANTERIOR
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false).setTitle("Atenção!").
                    setMessage("Pedido " + cod_orc + " está em Aberto! Finalizar Pedido.").setNeutralButton("OK", null).show();
        } else {
            //FINALIZAR ATENDIMENTO E REALIZAR UM PEDIDO
            Intent i = new Intent(this, Atendimento.class);
            i.putExtra("codVendA", recCodVend);
            i.putExtra("cnpjEmp", recCnpjEmp);
            i.putExtra("razaoCli", razaoCli);
            startActivity(i);
        }
        c.close();
        db.close();
    }

    //CADASTRO DE CLIENTE
    public void imgBtnCliente_click(View v) {
        Intent i = new Intent(this, ClienteFornUI.class);
        i.putExtra("codVendA", recCodVend);
        i.putExtra("usuarioA", recUser);
        i.putExtra("teste", "t");
        i.putExtra("consulta", "c");
        i.putExtra("autoC", "");
        startActivity(i);
    }

    //CONSULTAR CLIENTE
    public void imgBtnConsultaCliente_click(View v) {
        Intent i = new Intent(this, ConsultaCliente.class);
        i.putExtra("codVendA", recCodVend);
        i.putExtra("usuarioA", recUser);
        startActivity(i);
    }

    //ABRIR ORCAMENTO SIMPLES
    public void imgBtnOrcamentoSimples_click(View v) {

        // The order screens need at least one row in parametros_web. Without one, only an alert is
        // shown.
        if (!consultaParametrosWeb()) {
            //FECHAR TELA COM ALERTA
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Atenção!").setMessage("Parâmetros Web não foi Configurado!\nConfigurar no Vendatec-Sincroniza.").setCancelable(false)
                    .setNeutralButton("OK", (dialog, which) -> {
                    }).create().show();
        } else {
            //VERIFICAR SE É UTILIZADO O SISTEMA DE LOCALIDADE
            if (utilAtend.equals("S")) {
                // verificaAtendimento returns "A" only for an open visit, and as a side effect it
                // loads cnpjCli, razaoCli and codCli, which chamarTelaOrcamento forwards.
                if (verificaAtendimento(recCodVend).equals("A")) {
                    //VERIFICAR VALOR FLEXIVEL UTILIZADO
                    if (utilFlex.equals("S")) {
                        //MENSAGEM ALERTA COM VALR FLEXIVEL
                        testeVlrFlexivel();
                    } else {
                        //VERIFICAR SE É UTILIZADO A TELA SIMPLES
                        chamarTelaOrcamento();
                    }
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setCancelable(false).setTitle("Atendimento").setMessage("Não existe atendimento aberto!").setNeutralButton("OK", null).show();
                }
            } else {
                //VERIFICAR VALOR FLEXIVEL UTILIZADO
                if (utilFlex.equals("S")) {
                    //MENSAGEM ALERTA COM VALR FLEXIVEL
                    testeVlrFlexivel();
                } else {
                    //VERIFICAR SE É UTILIZADO A TELA SIMPLES
                    chamarTelaOrcamento();
                }
            }
        }
    }

    //CONSULTAR ORCAMENTO SIMPLES
    public void imgBtnConsultaOrcSimples_click(View v) {
        Intent i = new Intent(this, ConsultaOrcSimples.class);
        i.putExtra("usuarioA", recUser);
        i.putExtra("codVendA", recCodVend);
        i.putExtra("digitos", digitos);
        i.putExtra("qtddecimais", qtd_decimais);
        i.putExtra("cnpjEmp", recCnpjEmp);
        startActivity(i);
    }

    //RECEBER DADOS DO SERVIDOR WEB
    public void imgBtnReceberDadosServ_click(View v) {
        Intent i = new Intent(this, ReceberDadosServ.class);
        i.putExtra("cnpjEmp", recCnpjEmp);
        i.putExtra("codVendA", recCodVend);
        i.putExtra("usuarioA", recUser);
        i.putExtra("tstAtual", "Dados");
        // Request code 1 is shared with the send screen. onActivityResult ignores the code and
        // reads the fechaPrograma and novaVersao extras from the result instead.
        startActivityForResult(i, 1);
    }

    //ENVIAR DADOS PARA O SERVIDOR WEB
    public void imgBtnEnviarDadosServ_click(View v) {
        Intent i = new Intent(this, EnviarDadosServ.class);
        i.putExtra("cnpjEmp", recCnpjEmp);
        i.putExtra("codVendA", recCodVend);
        i.putExtra("usuarioA", recUser);
        startActivityForResult(i, 1);
    }

    //ABRIR A TELA DE RELATORIOS
    public void imgBtnRelatorios_click(View v) {
        if (consultaParametrosWeb()) {
            Intent i = new Intent(this, Relatorios.class);
            i.putExtra("codVend", recCodVend);
            i.putExtra("usuario", recUser);
            startActivity(i);
        } else {
            //FECHAR TELA COM ALERTA
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Atenção!").setMessage("Parâmetros web não foi configurado!\nConfigurar no Vendatec-Sincroniza.").setCancelable(false)
                    .setNeutralButton("OK", (dialog, which) -> {
                    }).create().show();
        }
    }

    //PARAMETROS WEB
    public boolean consultaParametrosWeb() {
        // Returns true when parametros_web has at least one row. The row's contents are not
        // examined.
        String consulta = "select * from parametros_web";
        boolean result = false;
        //ABRIR BANCO
        db = BaseDAO.abreBanco();
        Cursor c = db.rawQuery(consulta, null);

        if (c.moveToFirst()) {
            result = true;
        }
        c.close();
        db.close();
        return result;
    }

    //RETORNO DAS TELAS DE RECEBIMENTO E ENVIO DE DADOS
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        try {
            // Both extras are expected. If the child returned no Intent, or either extra is
            // missing, the exception is caught and printed and the screen stays as it is.
            String sair = i.getExtras().getString("fechaPrograma");
            String versaoApp = i.getExtras().getString("novaVersao");
            //SE NÃO EXISTE ATUALIZAÇAO E SE EXISTIR FECHAR TELA
            if (sair.equals("S")) {
                if (versaoApp.equals("S")) {
                    //MOSTRAR MENSAGEM ALERT
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setCancelable(false).setTitle("NOVA VERSÃO!").setMessage("Existe uma versão mais recente do LanveTra! Acesse o Google Play para realizar a atualização!")
                            .setNeutralButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                                //FECHAR TELA
                                finish();
                            }).create().show();
                } else {
                    //FECHAR TELA
                    finish();
                }
            } else if (versaoApp.equals("S")) {
                //MOSTRAR MENSAGEM ALERT
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false).setTitle("NOVA VERSÃO!").setMessage("Existe uma versão mais recente do LanveTra! Acesse o Google Play para realizar a atualização!")
                        .setNeutralButton("OK", null).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the permitted flexible amount from the seller row next to the amount already used this
     * month. The dialog cannot be cancelled and OK is its only button, so the order screen opens
     * only after it is acknowledged.
     */
    public void testeVlrFlexivel() {
        //BUSCAR FLEXIVEL UTILIZADO
        valorFlexivelUtil = buscaFlexivelUtilizado();

        //FORMATAÇÃO DE VALORES
        String perm_f = FormatarDataValores.formatVlrCPonto(valorFlexivelPerm);
        String util_f = FormatarDataValores.formatVlrCPonto(valorFlexivelUtil);

        //EXIBIR MENSAGEM
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false).setTitle("Flexível!").setMessage("Valor flexível permitido: " + perm_f + "\nValor flexível utilizado: " + util_f)
                .setNeutralButton("OK", (dialog, which) -> {
                    //CHAMAR TELA DE ORCAMENTOS
                    chamarTelaOrcamento();
                }).create().show();
    }

    //CHAMAR TELA DE ORCAMENTOS
    public void chamarTelaOrcamento() {

        Intent i;

        // "S" picks the simple order screen and any other value picks the full one. Both receive
        // the same extras, with an empty codOrc meaning a new order.
        if (telaSimples.equals("S")) {
            //ORCAMENTO SIMPLES
            i = new Intent(this, OrcamentoSimplesUI.class);
        } else {
            //ORCAMENTO COMPLETO
            i = new Intent(this, OrcamentoCompletoUI.class);
        }

        i.putExtra("usuarioA", recUser);
        i.putExtra("codVendA", recCodVend);
        i.putExtra("digitos", digitos);
        i.putExtra("qtddecimais", qtd_decimais);
        i.putExtra("codOrc", "");
        i.putExtra("cnpjEmp", recCnpjEmp);
        i.putExtra("cnpjCli", cnpjCli);
        i.putExtra("razaoCli", razaoCli);
        i.putExtra("codCli", codCli);
        startActivity(i);
    }

    /**
     * Sums valorflexivel_iorc over the items of this seller's orders in the current month. Orders
     * with situacao_orc 9 or 0 are excluded, as are those with cod_cliente 0, which
     * imgBtnAtendimento_click treats as unfinished.
     */
    public double buscaFlexivelUtilizado() {

        String periodo = buscaPeriodo();

        //ABRIR BANCO
        db = BaseDAO.abreBanco();

        // The period from buscaPeriodo is concatenated into the SQL as two quoted dates, so
        // BETWEEN compares data_orc as text. The filter matches only when data_orc is stored in
        // yyyy-MM-dd form.
        String sql = "select sum(valorflexivel_iorc) as valorflexivel from orcamento_simples orc,  orcamento_simples_itens orci where orc.cod_vendedor1 = ? and data_orc between " + periodo + " and orc.cod_orcamento = orci.cod_orcamento  and orc.situacao_orc <> 9 and orc.situacao_orc <> 0 and orc.cod_cliente <> 0 ";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(recCodVend)});
        double vlr_r;
        // An aggregate without GROUP BY returns exactly one row, so the count is 1 even when no
        // items match. In that case sum yields NULL in the valorflexivel column.
        if (c.getCount() > 0) {
            c.moveToFirst();
            vlr_r = c.getDouble(c.getColumnIndexOrThrow("valorflexivel"));
        } else {
            vlr_r = 0;
        }
        c.close();
        db.close();

        return vlr_r;
    }

    /**
     * Builds the first and last day of the current month from the device clock. getActualMaximum
     * adjusts to the month's length, so a 31-day month yields day 1 and day 31. Both are returned
     * quoted and joined by "and", ready to follow BETWEEN.
     */
    public String buscaPeriodo() {
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String inicial = outputFormat.format(cal.getTime());

        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        SimpleDateFormat outputFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate_last = outputFormat2.format(cal.getTime());

        return "'" + inicial + "' and '" + formattedDate_last+"'";
    }

    //veroificar se o usuário está com a data do dispositivo com erro
    public void verificaDataDisp() throws ParseException {

        // The check runs only when verificaConexao reports a connection. It then asks an NTP
        // server for its transmit timestamp.
        boolean conex = ConsultaSQLServer.verificaConexao(this);
        if (conex) {
            NTPUDPClient timeClient = new NTPUDPClient();
            try {
                InetAddress inetAddress = InetAddress.getByName("a.st1.ntp.br");
                TimeInfo timeInfo = timeClient.getTime(inetAddress);
                long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time

                Date timeD = new Date(returnTime);

                //PEGAR DATA DO DISPOSITIVO
                Date data_disp = FormatarDataValores.getDate();

                //FORMATAR DATA
                SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
                // Both dates are formatted as dd/MM/yyyy and parsed back, which drops the time of
                // day so that only calendar days are compared. For example, 23:59 on the device
                // against 00:01 on the next day from the server triggers the warning even though
                // they are two minutes apart.
                String data_string = simpleDate.format(timeD);
                String disp_string = simpleDate.format(data_disp);

                Date data_servidor = simpleDate.parse(data_string);
                Date disp_result = simpleDate.parse(disp_string);

                if (data_servidor != null && disp_result != null) {
                    if (!data_servidor.equals(disp_result)) {

                        //EXIBIR MENSAGEM
                        new AlertDialog.Builder(this).setCancelable(false).setMessage("Data do dispositivo errada! Por favor alterar a mesma para gerar um pedido!").
                                setNeutralButton("OK", null).show();
                    }
                }
            } catch (IOException e) {
                // Network failures are printed and ignored, so no warning appears. The finally
                // block closes the UDP client either way.
                e.printStackTrace();
            } finally {
                timeClient.close();
            }
        }
    }

    //VERIFICAR SE EXISTE ATUALIZACAO
    public void verificaAtualizacao() {
        try {

            boolean conex = ConsultaSQLServer.verificaConexao(this);
            if (conex) {

                // Compares the local data_modificacao of empresa with the modification time of the
                // company's zip on the FTP server. A newer remote file triggers a notice to
                // download updates.
                String data_mod = "", nome_arq = "", prog_emissao = "";
                db = BaseDAO.abreBanco();
                //CONSULTAR EMPRESA
                Cursor cE = db.rawQuery("select data_modificacao, prog_emissao from empresa", null);
                cE.moveToFirst();
                prog_emissao = cE.getString(cE.getColumnIndexOrThrow("prog_emissao"));
                data_mod = cE.getString(cE.getColumnIndexOrThrow("data_modificacao"));
                Date dateA = printTime(data_mod);
                cE.close();
                db.close();
                ConexaoFTP ftp = new ConexaoFTP();
                // The remote name joins a fixed prefix, the company CNPJ and prog_emissao, then
                // ".zip".
                nome_arq = "BCESTPEDWEB" + recCnpjEmp + prog_emissao + ".zip";
                ftp.Conectar("fixo.vendatec.example", "<ftp-user>", "<ftp-password>", 2100);
                // The inner finally disconnects even when retornaData or printTime throws. The
                // outer catch then prints the error so that onCreate carries on.
                try {
                    data_mod = ftp.retornaData(nome_arq);
                    Date dateB = printTime(data_mod);
                    if (dateB.after(dateA)) {
                        new AlertDialog.Builder(this).setCancelable(false).setMessage("Existem atualizações no servidor Vendatec para serem baixadas!").
                                setNeutralButton("OK", null).show();
                    }
                } finally {
                    ftp.Desconectar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects text whose second space-separated token is a 14-digit yyyyMMddHHmmss stamp. Text
     * without a space throws ArrayIndexOutOfBoundsException, and a malformed stamp throws
     * ParseException.
     */
    public Date printTime(String data) throws ParseException {
        //20160310094659
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dat = df.parse(data.split(" ")[1]);
        return dat;
    }

    public void createTableLocalidade() {
        try {
            db = BaseDAO.abreBanco();
            //TABELA DE LOCALIDADE DOS ATENDIMENTOS
            db.execSQL("CREATE TABLE localidade (cnpj_emp varchar (14) not null, tipo_prog varchar (15) not null, " +
                    "cod_vendedor integer not null, data_inicio datetime not null, hora_inicio datetime not null, " +
                    "lat_inicio decimal(18,9), long_inicio decimal(18,9), " +
                    "lat_pedido decimal(18,9), long_pedido decimal(18,9), " +
                    "num_pedido varchar (15), " +
                    "data_final datetime, hora_final datetime, lat_final decimal(18,9),  long_final decimal(18,9), cod_cliente integer, cnpj_cli varchar (14), razao_cli varchar (90),  " +
                    "CONSTRAINT PK_LOCALIDADE UNIQUE (cnpj_emp, tipo_prog, cod_vendedor, data_inicio, hora_inicio) ON CONFLICT ABORT)");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    public String verificaAtendimento(String recCodVend) {
        String situacao = "F";
        try {

            db = BaseDAO.abreBanco();

            // Only the most recent row by hora_inicio is examined, so the seller's latest visit
            // alone decides the result.
            String consulta = "select * from localidade where cod_vendedor = ? order by hora_inicio desc limit 1";

            //CONSULTAR VENDEDOR
            Cursor c = db.rawQuery(consulta, new String[]{String.valueOf(recCodVend)});
            if (c.getCount() != 0) {
                c.moveToFirst();
                String fin = c.getString(c.getColumnIndexOrThrow("data_final"));
                // A null or empty data_final means the visit is still open: the method returns "A"
                // and copies that row's client into the fields. A filled end date or no row at all
                // gives "F".
                if (fin != null && !fin.equals("")) {
                    situacao = "F";
                } else {
                    situacao = "A";
                    cnpjCli = c.getString(c.getColumnIndexOrThrow("cnpj_cli"));
                    razaoCli = c.getString(c.getColumnIndexOrThrow("razao_cli"));
                    codCli = c.getString(c.getColumnIndexOrThrow("cod_cliente"));
                }
            }
            c.close();
            db.close();
        } catch (Exception ex) {
            // Any failure, such as a missing localidade table, is reported as "F", meaning no open
            // visit.
            situacao = "F";
        }
        return situacao;
    }

    /**
     * Removes leftover received zip and database copies from the root of external storage. Each
     * file is deleted only if it exists, and results keeps the outcome of the last attempt.
     */
    public void delete() {
        //APAGAR ARQUIVO, CASO O MESMO EXISTA
        String str_Path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "lanvetra_recebido.zip";

        File fPath = new File(str_Path);

        if (fPath.exists()) {
            results = fPath.delete();
        }

        //APAGAR ARQUIVO, CASO O MESMO EXISTA
        String str_Path2 = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "lanvetra.db";

        File fPath2 = new File(str_Path2);
        if (fPath2.exists()) {
            results = fPath2.delete();
        }
    }

    private AlertDialog alert;

    @Override
    public void onBackPressed() {
        // The dialog is kept in a field so the button lambdas can dismiss it. Only "Sim" reaches
        // the default back behaviour, which finishes the activity.
        alert = new AlertDialog.Builder(this).
                setCancelable(false).
                setPositiveButton("Sim", (dialog, id) -> {
                    alert.dismiss();
                    super.onBackPressed();
                }).setTitle("Deseja sair do Premium-Web?").
                setNegativeButton("Não",(dialog, id) -> alert.dismiss() ).create();
        alert.show();
    }

    /**
     * Received files are deleted before the message appears. finish runs only after OK is pressed,
     * so the caller keeps executing after this method returns.
     */
    public void dialogFechaTela(String mensage) {

        //APAGAR ARQUIVOS RECEBIDOS
        delete();

        //FECHAR TELA COM ALERTA
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        dialogo.setMessage(mensage);
        dialogo.setCancelable(false).setNeutralButton("OK", (dialog, which) -> {
            dialog.dismiss();
            finish();
        }).create().show();
    }
}
