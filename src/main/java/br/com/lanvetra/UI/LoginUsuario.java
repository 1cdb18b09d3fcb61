/*
 * Runs the seller's sign-in screen. onCreate reads the company's trade name and CNPJ from the
 * first row of the local empresa table into fields. The Entrar handler later passes them to
 * Principal as Intent extras, with the matched seller's name and code. The db field is opened and
 * closed within each method, so no connection is kept between onCreate and a click. A wrong seller
 * or password and an expired seller each leave the screen open behind a dialog; only a sign-in
 * that passes both checks finishes it.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Seller login. It checks the seller (code or name) and the password against vendedores, refuses
 * a seller past dtexpira_vend, and opens Principal for the seller.
 */
public class LoginUsuario extends Activity {

	EditText editUsuario, editSenha;
	TextView textEmpresa;
	String fantasia, cnpjEmp;
	/**
	 * Reassigned from BaseDAO.abreBanco on each use and closed before the method returns.
	 */
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_usuario);

		editUsuario = findViewById(R.id.editLogUsuario);
		editSenha = findViewById(R.id.editLogSenha);
		textEmpresa = findViewById(R.id.textLogEmpresa);

		db = BaseDAO.abreBanco();
		Cursor c = db.rawQuery("select * from empresa", null);
		// Only the first empresa row is read; with no row, fantasia and cnpjEmp stay null, the
		// header is empty and Principal gets null extras.
		if (c.moveToFirst()) {
			fantasia = c.getString(c.getColumnIndexOrThrow("nomefantasia_emp"));
			cnpjEmp = c.getString(c.getColumnIndexOrThrow("cnpj_emp"));
		}
		c.close();
		db.close();
		textEmpresa.setText(fantasia);

		Principal.testaConexao();
	}

	public void btnLogUsuEntrar_click(View v) {
		// The seller text is trimmed but the password is compared exactly as typed.
		String usuario = editUsuario.getText().toString().trim();
		String senha = editSenha.getText().toString();

		db = BaseDAO.abreBanco();
		// One value is matched against the code exactly or against the name without regard to
		// case, so "1" or "ana supervisora" would both find that seller. When several rows match,
		// only the first is checked.
		Cursor c = db.rawQuery("select * from vendedores where cod_vendedor = ? or upper(nome_ven) = upper(?)",
				new String[]{usuario, usuario});
		if (!c.moveToFirst() || !senha.equals(c.getString(c.getColumnIndexOrThrow("senha_vend")))) {
			new AlertDialog.Builder(this).setMessage("Vendedor ou senha incorretos!")
					.setCancelable(false).setNeutralButton("OK", null).show();
		} else {
			// dtexpira_vend is yyyy-MM-dd text, so it compares with today's date as text.
			String dtExpira = c.getString(c.getColumnIndexOrThrow("dtexpira_vend"));
			String hoje = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// A null or empty date means no expiry. Text order equals date order because the
			// format puts a zero-padded year first, and a seller whose date is today still gets
			// in, since only an earlier date compares below zero.
			if (dtExpira != null && !dtExpira.equals("") && dtExpira.compareTo(hoje) < 0) {
				new AlertDialog.Builder(this).setMessage("Acesso do vendedor expirado!")
						.setCancelable(false).setNeutralButton("OK", null).show();
			} else {
				Intent i = new Intent(this, Principal.class);
				i.putExtra("usuario", c.getString(c.getColumnIndexOrThrow("nome_ven")));
				i.putExtra("fantasia", fantasia);
				i.putExtra("cnpjEmp", cnpjEmp);
				i.putExtra("codVend", c.getString(c.getColumnIndexOrThrow("cod_vendedor")));
				startActivity(i);
				// Finishing removes the login from the back stack, so Back in Principal does not
				// return here.
				finish();
			}
		}
		// The cursor stays open until the extras are read, and is closed on every branch.
		c.close();
		db.close();
	}

	public void btnLogUsuSair_click(View v) {
		finish();
	}
}
