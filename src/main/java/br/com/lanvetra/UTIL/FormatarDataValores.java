/*
 * Formats the current date, time and numeric values into strings for display and for SQL text.
 * Several date methods ask ConsultaSQLServer.getConexao for the active connection string. When it
 * equals one of two fixed values they use a year-first pattern, and otherwise a day-first one, so
 * that value must be set before they run, and a null value throws NullPointerException. Every
 * method builds a new SimpleDateFormat, Calendar or DecimalFormat per call, so no formatter state
 * is shared between callers.
 */
package br.com.lanvetra.UTIL;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatarDataValores {

    /**
     * Picks its pattern the same way as getData and formats the current moment with it, giving
     * "yyyy-MM-dd" or "dd-MM-yyyy".
     */
    public static String getDate1() {
        SimpleDateFormat formatData;
        if (ConsultaSQLServer.getConexao().equals("sql.vendatec.example:1494")) {
            formatData = new SimpleDateFormat("yyyy-MM-dd");
        } else if (ConsultaSQLServer.getConexao().equals("vendatec.example:1433")) {
            formatData = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            formatData = new SimpleDateFormat("dd-MM-yyyy");
        }
        return formatData.format(new Date());
    }

    /**
     * Returns the formatter rather than a string, so callers can format or parse with the pattern
     * that matches the current connection.
     */
    public static SimpleDateFormat getData() {
        if (ConsultaSQLServer.getConexao().equals("sql.vendatec.example:1494")) {
            return new SimpleDateFormat("yyyy-MM-dd");
        } else if (ConsultaSQLServer.getConexao().equals("vendatec.example:1433")) {
            return new SimpleDateFormat("yyyy-MM-dd");
        } else {
            return new SimpleDateFormat("dd-MM-yyyy");
        }
    }

    /**
     * Same connection-based choice as getData, with seconds-precision time added and the default
     * locale passed explicitly.
     */
    public static SimpleDateFormat getDataTime() {
        if (ConsultaSQLServer.getConexao().equals("sql.vendatec.example:1494")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        } else if (ConsultaSQLServer.getConexao().equals("vendatec.example:1433")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        } else {
            return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault());
        }
    }

    /**
     * Ignores the connection and always uses slashes, for on-screen Brazilian-style dates.
     */
    public static String getDateBrBarra() {
        SimpleDateFormat formatData
                = new SimpleDateFormat("dd/MM/yyyy");
        return formatData.format(new Date());
    }

    public static String getDateTime() {
        SimpleDateFormat formatData;
        if (ConsultaSQLServer.getConexao().equals("sql.vendatec.example:1494")) {
            formatData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        } else if (ConsultaSQLServer.getConexao().equals("vendatec.example:1433")) {
            formatData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        } else {
            formatData = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault());
        }
        return formatData.format(new Date());
    }

    public static String getDateBrTraco() {
        SimpleDateFormat formatData
                = new SimpleDateFormat("dd-MM-yyyy");
        return formatData.format(new Date());
    }

    public static Date getDate() {
       return new Date();
    }

    /**
     * Date.setDate is lenient, so subtracting past the start of the month rolls back into earlier
     * months: on the 3rd, dias 5 lands on the last-but-one day of the previous month. The time of
     * day is kept.
     */
    public static Date dataCarencia(int dias) {
        Date date = new Date();
        date.setDate((date.getDate()) - dias);
        return date;
    }

    /**
     * Uses the default time zone from Calendar.getInstance, so midnight is local midnight. The
     * input Date is not modified.
     */
    public static Date zerarHora(Date data) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(data);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        return cal1.getTime();
    }

    // Returns the current time as "H-mm"
    public static String getTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        String minuto = "";
        // Pads single-digit minutes only, while the hour stays unpadded: 9:05 gives "9-05" and
        // 14:30 gives "14-30".
        if (min != 0 && min != 1 && min != 2 && min != 3 && min != 4 &&
                min != 5 && min != 6 && min != 7 && min != 8 && min != 9) {
            minuto = String.valueOf(min);
        } else {
            minuto = "0" + String.valueOf(min);
        }
        return hour + "-" + minuto;
    }

    /**
     * The grouping and decimal symbols come from the default locale, so 1234.5 gives "1,234.50" in
     * an English locale or "1.234,50" in a Brazilian one. DecimalFormat rounds HALF_EVEN by
     * default.
     */
    public static String formatVlrCPonto(double valor) {
        DecimalFormat f = new DecimalFormat();
        f.applyPattern("#,##0.00");
        return f.format(valor);
    }
    /**
     * Same as formatVlrCPonto without grouping: 1234.5 gives "1234.50".
     */
    public static String formatVlrSPonto(double valor) {
        DecimalFormat f = new DecimalFormat();
        f.applyPattern("0.00");
        return f.format(valor);
    }
    public static String formatBigDecimal(BigDecimal valor) {
        DecimalFormat f = new DecimalFormat();
        f.applyPattern("#,##0.00");
        return f.format(valor);
    }
    /**
     * dgts selects how many decimals to show, from "2" to "5". A null dgts throws
     * NullPointerException in the string switch.
     */
    public static String formatVlrDigtsCPonto(String dgts, double valor) {
        String valormostrar;
        DecimalFormat f = new DecimalFormat();
        switch (dgts) {
            case "2":
                f.applyPattern("#,##0.00");
                valormostrar =  f.format(valor);
                break;
            case "3":
                f.applyPattern("#,##0.000");
                valormostrar = f.format(valor);
                break;
            case "4":
                f.applyPattern("#,##0.0000");
                valormostrar = f.format(valor);
                break;
            case "5":
                f.applyPattern("#,##0.00000");
                valormostrar = f.format(valor);
                break;
            default:
                // Any other dgts drops the fraction by an int cast, which truncates toward zero:
                // 12.9 gives "12" and -12.9 gives "-12".
                valormostrar = String.valueOf((int)valor);
                break;
        }
        return valormostrar;
    }
    public static String formatVlrDigtsSPonto(String dgts, double valor) {
        String valormostrar;
        DecimalFormat f = new DecimalFormat();
        switch (dgts) {
            case "2":
                f.applyPattern("0.00");
                valormostrar =  f.format(valor);
                break;
            case "3":
                f.applyPattern("0.000");
                valormostrar = f.format(valor);
                break;
            case "4":
                f.applyPattern("0.0000");
                valormostrar = f.format(valor);
                break;
            case "5":
                f.applyPattern("0.00000");
                valormostrar = f.format(valor);
                break;
            default:
                valormostrar = String.valueOf((int)valor);
                break;
        }
        return valormostrar;
    }

    // The month comes zero-based from the date picker; the result is "dd/MM/yyyy"
    public static String formatDatePicker(int ano, int mes, int dia) {
        String dataformatada = "";
        // Zero-pads single-digit days, so 5 becomes "05/".
        if (dia == 0 || dia == 1 || dia == 2 || dia == 3 || dia == 4
                || dia == 5 || dia == 6 || dia == 7 || dia == 8 || dia == 9) {
            dataformatada = "0" + dia + "/";
        } else {
            dataformatada = String.valueOf(dia) + "/";
        }

        // mes is zero-based, so values 0 to 8 become months 01 to 09 after adding one, while mes 9
        // gives "10". For example, (2020, 8, 5) gives "05/09/2020".
        if (mes == 0 || mes == 1 || mes == 2 || mes == 3 || mes == 4 ||
                mes == 5 || mes == 6 || mes==7 || mes==8) {
            dataformatada += "0" + (mes+1) + "/" + ano;
        } else {
            dataformatada += String.valueOf(mes+1) + "/" + ano;
        }
        return dataformatada;
    }
    
    /**
     * Rounds half up to two decimals through Math.round: 3.14159 becomes 314.159, which rounds to
     * 314 and gives 3.14. A null argument throws NullPointerException on unboxing.
     */
    public static Double formatDouble(Double valor) {
        return  Math.round(valor * 100.0) / 100.0;
    }
}
