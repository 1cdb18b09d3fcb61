/*
 * Wraps an Apache Commons Net FTPClient for a single session: Conectar creates the client,
 * connects and logs in, and every other method works on that same client until Desconectar
 * discards it. Download and Upload transfer in binary mode. Upload renames its target until it no
 * longer clashes with a name in the current remote directory, and keeps the final name in nomeArq
 * for getNomeArq. After Desconectar the client is null, so Conectar must be called again before
 * further calls.
 */
package br.com.lanvetra.UTIL;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class ConexaoFTP {

    private final String TAG = "conexaoFTP";
    String nomeArq;
    FTPClient mFtp;
    /**
     * Numeric prefix for renamed uploads; it persists across Upload calls on the same instance.
     */
    int contador = 1;

    public String getNomeArq() {
        return nomeArq;
    }

    public void setNomeArq(String nomeArq) {
        this.nomeArq = nomeArq;
    }


    //------------------------pastas do servidor---------------------------------------
    public void MudarDiretorio(String diretorio) {
        try {
            mFtp.changeWorkingDirectory(diretorio);
        } catch (Exception e) {
            Log.e(TAG, "Erro: não foi possível mudar o diretório para " + diretorio);
        }
    }

    //-------------------------Manipular Arquivos--------------------------------------------
    public void Delete(String fileName) {
        try {
            mFtp.deleteFile(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes directory first, so remoteFile is resolved relative to diretorio; a failed directory
     * change is only logged. Returns false on any exception, including a local file that cannot be
     * created.
     */
    public boolean Download(String diretorio, String remoteFile, String localFile) {
        boolean status = false;
        try {
            MudarDiretorio(diretorio);
            FileOutputStream dstFile = new FileOutputStream(localFile);
            try {
                mFtp.setFileType(FTP.BINARY_FILE_TYPE);
                mFtp.enterLocalPassiveMode();
                // Transfer buffer of 1048576 bytes, that is 1 MiB.
                mFtp.setBufferSize(1048576);
                status = mFtp.retrieveFile(remoteFile, dstFile);
            } finally {
                dstFile.close();
            }
            return status;
        } catch (Exception e) {
            Log.e(TAG, "Erro: Falha ao efetuar download. " + e.getMessage());
        }
        return status;
    }

    public String retornaData(String remoteFile) throws IOException {
        String timestamp = mFtp.getModificationTime(remoteFile);
        return timestamp;
    }

    public boolean Upload(String localFile, String remoteFile) throws IOException {
        String[] nome;

        // Names are listed from the server's current working directory, so the clash check covers
        // only that directory.
        nome = mFtp.listNames();

        boolean status = false;
        try {
            // Each clash drops the name's first character and puts the incremented counter in
            // front: with contador at 1, 1pedido.txt becomes 2pedido.txt, then 3pedido.txt if that
            // name also exists. The first character is dropped even when it is not a digit.
            while (Arrays.asList(nome).contains(remoteFile)) {
                String tempName = remoteFile.substring(1, remoteFile.length());
                contador++;
                remoteFile = contador + tempName;
            }

            setNomeArq(remoteFile);

            FileInputStream srcFile = new FileInputStream(localFile);
            try {
                status = mFtp.storeFile(remoteFile, srcFile);
            } finally {
                srcFile.close();
            }
            return status;
        } catch (Exception e) {
            Log.e(TAG, "Erro: Falha ao efetuar Upload. " + e.getMessage());
        }
        return status;
    }

    /**
     * Returns 0 unless the path lists as exactly one regular file; the long size is cast to int.
     */
    public int getFileSize(String remoteFile) throws Exception {
        int tamanho = 0;

        FTPFile[] files = mFtp.listFiles(remoteFile);

        if (files.length == 1 && files[0].isFile()) {
            tamanho = (int) files[0].getSize();
        }
        return tamanho;
    }

    //---------------------conectar e desconectar--------------------------------
    public void Desconectar() {
        try {
            mFtp.disconnect();
            mFtp = null;
        } catch (Exception e) {
            Log.e(TAG, "Erro: ao desconectar. " + e.getMessage());
        }
    }

    public boolean Conectar(String host, String usuario, String senha, int porta) {

        try {
            mFtp = new FTPClient();
            mFtp.connect(host, porta);

            // Login is attempted only after a positive connect reply, and its result is returned,
            // while binary mode and passive mode are set whether or not the login succeeds.
            if (FTPReply.isPositiveCompletion(mFtp.getReplyCode())) {
                boolean status = mFtp.login(usuario, senha);

                mFtp.setFileType(FTP.BINARY_FILE_TYPE);
                mFtp.enterLocalPassiveMode();
                return status;
            }
        } catch (Exception e) {
            Log.e(TAG, "Erro: não foi possível conectar ao host " + host);
        }
        return false;
    }
}
