/*
 * Entry screen shown before a company is registered. One button opens LoginEmpresa empty, and the
 * other opens it with a fixed CNPJ and the program "TESTE", which LoginEmpresa submits
 * immediately. Back asks for confirmation before leaving.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class IniLoginEmpresa extends Activity {

	private AlertDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iniloginempresa);

	}

	public void btnIniLogEmpSair_click(View v) {
		onBackPressed();
	}

	public void btnIniLogEmpGravar_click(View v) {
		Intent intent = new Intent(this, LoginEmpresa.class);
		startActivity(intent);
		// Finished so that going back from LoginEmpresa does not return here.
		finish();
	}

	public void btnIniLogEmpConhecer_click(View v) {
		Intent intent = new Intent(this, LoginEmpresa.class);
		intent.putExtra("inilogcnpj", "02464557000109");
		intent.putExtra("inilogprograma", "TESTE");
		startActivity(intent);
		finish();
	}

	/**
	 * alert is assigned before show so the button lambdas can dismiss it; "Sim" calls the base
	 * onBackPressed, which skips this confirmation.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog = alertDialog.setCancelable(false)
				.setPositiveButton("Sim", (dialog, id) -> {
					alert.dismiss();
					super.onBackPressed();
				}).setTitle("Deseja sair do LanveTra?")
				.setNegativeButton("Não", (dialog, id) -> alert.dismiss());
		alert = alertDialog.create();
		alert.show();
	}

}
