/*
 * Collects the company CNPJ and program name, validates them, hands both to ReceberDadosServ and
 * then closes. Started with extras, as from IniLoginEmpresa, it fills the fields and submits at
 * once. It also offers a confirmed backup-then-delete of the local database and asks before
 * leaving.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanvetra.UTIL.BackupAndDeleteBD;
import br.com.lanvetra.UTIL.Mask;
import br.com.lanvetra.UTIL.ValidarCnpjCpf;

import java.io.IOException;

public class LoginEmpresa extends Activity {

	EditText editCnpjLogEmp, editLogProgE;
	String recinilogcnpj, recinilogprograma;
	TextView textVersao;
	private AlertDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_empresa);

		editCnpjLogEmp = findViewById(R.id.editLogCnpjEmp);
		// Mask.cpf is a static field, so it is set before Mask.insert attaches the watcher to the
		// CNPJ field.
		Mask.cpf = false;
		editCnpjLogEmp.addTextChangedListener(Mask.insert(editCnpjLogEmp));
		editLogProgE = findViewById(R.id.editLogProgE);
		// The program name is uppercased as it is typed.
		editLogProgE.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		textVersao = findViewById(R.id.textVersao);
		textVersao.setText(R.string.codigoVersao);

		Principal.testaConexao();
		// dados já informados: grava direto
		Bundle extras = getIntent().getExtras();
		// Any extras bundle takes this path. A missing key gives null, which leaves the field
		// empty, so the submit then stops at the missing-field alert.
		if (extras != null) {
			recinilogcnpj = extras.getString("inilogcnpj");
			recinilogprograma = extras.getString("inilogprograma");
			editCnpjLogEmp.setText(recinilogcnpj);
			editLogProgE.setText(recinilogprograma);
			onLogEmpGravar();
		}
	}

	public void btnLogEmpGravar_click(View v) {
		onLogEmpGravar();
	}

	public void btnLogEmpSair_click(View v) {
		onBackPressed();
	}

	public void imgBtnDeleteBD_click(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("ATENÇÃO!");
		alertDialog = alertDialog.setCancelable(false)
				.setPositiveButton("Sim", (dialog, id) -> {
					// The backup runs before the delete. An IOException from either stops the
					// sequence and leaves the screen open; on success the base onBackPressed
					// closes without the exit prompt.
					alert.dismiss();
					try {
						BackupAndDeleteBD.backup();
						BackupAndDeleteBD.deleteBD();
						super.onBackPressed();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}).setTitle("Deseja realmente excluir o banco de dados?")
				.setNegativeButton("Não", (dialog, id) -> alert.dismiss());
		alert = alertDialog.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog = alertDialog.setCancelable(false)
				.setPositiveButton("Sim", (dialog, id) -> {
					alert.dismiss();
					super.onBackPressed();
				}).setTitle("Deseja sair do programa?")
				.setNegativeButton("Não", (dialog, id) -> alert.dismiss());
		alert = alertDialog.create();
		alert.show();
	}

	public void onLogEmpGravar() {
		// Strips the mask punctuation, so "99.999.999/9999-99" becomes "99999999999999" before
		// validation.
		String cnpjEmp = editCnpjLogEmp.getText().toString().replace(".", "")
				.replace("/", "").replace("-", "");
		String programa = editLogProgE.getText().toString().trim();

		// Checks run in order: empty CNPJ, then empty program, then CNPJ validity; only the first
		// failing check shows its alert.
		if (cnpjEmp.equals("")) {
			new AlertDialog.Builder(this).setMessage("Informe o CNPJ da empresa!")
					.setCancelable(false).setNeutralButton("OK", null).show();
		} else if (programa.equals("")) {
			new AlertDialog.Builder(this).setMessage("Informe o programa de emissão!")
					.setCancelable(false).setNeutralButton("OK", null).show();
		} else {
			if (ValidarCnpjCpf.isValidCNPJ(cnpjEmp)) {
				Intent iTelaReceberDados = new Intent(this,
						ReceberDadosServ.class);
				iTelaReceberDados.putExtra("recCnpj", cnpjEmp);
				iTelaReceberDados.putExtra("recProg", programa);
				// On this path the user and the connection type are sent as empty strings.
				iTelaReceberDados.putExtra("usuarioA", "");
				iTelaReceberDados.putExtra("tipoConexao", "");
				startActivity(iTelaReceberDados);
				finish();
			} else {
				new AlertDialog.Builder(this).setMessage("CNPJ Incorreto!")
						.setCancelable(false).setNeutralButton("OK", null).show();
			}
		}
	}

}
