// Stand-in for the time server a.st1.ntp.br: answers NTP on 127.0.0.1:123/udp with this machine's clock, built on
// commons-net's NTP packet classes.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

class Ntp {

	static void inicia() throws IOException {
		DatagramSocket socket = new DatagramSocket(NtpV3Packet.NTP_PORT, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					NtpV3Impl pedido = new NtpV3Impl();
					DatagramPacket p = pedido.getDatagramPacket();
					socket.receive(p);
					TimeStamp chegada = TimeStamp.getCurrentTime();
					NtpV3Impl resposta = new NtpV3Impl();
					resposta.setVersion(NtpV3Packet.VERSION_3);
					resposta.setMode(NtpV3Packet.MODE_SERVER);
					resposta.setStratum(1);
					resposta.setReferenceId(0x4C4F434C); // "LOCL": the local clock
					resposta.setOriginateTimeStamp(pedido.getTransmitTimeStamp());
					// The reference time is the request's arrival, whereas a real NTP server
					// reports when its clock was last set or corrected.
					resposta.setReferenceTime(chegada);
					resposta.setReceiveTimeStamp(chegada);
					resposta.setTransmitTime(TimeStamp.getCurrentTime());
					DatagramPacket r = resposta.getDatagramPacket();
					r.setSocketAddress(p.getSocketAddress());
					socket.send(r);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "ntp-standin");
		t.setDaemon(true);
		t.start();
	}
}
