package net.dratevel.touristinfo.osobe;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.IstorijskiSpomenik;
import net.dratevel.touristinfo.atrakcije.Muzej;
import net.dratevel.touristinfo.atrakcije.PlacenaInterface;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.util.Utility;

/**
* Klasa <em>Turista</em>
* klasa koja predstavlja jedan učesnik takmičenja koji vrši obilazak matrice popunjene 
* različitim turističkim atrakcijama, uz prikupljanje letaka iz muzeja i prikaz fotografija 
* istorijskih spomenika koje je posjetio. Takođe Turista se kreće različitom brzinom, ima određen broj novca koji
* može potrošiti tokom obilaska i nasumično odabran način kretanja
*/
public class Turista extends Osoba implements Runnable{
	//Novac kojim turista raspolaze
	protected int novac;
	//Nacin kretanja turista kroz matricu
	protected kretanje nacinKretanja;
	//Folder gdje se cuvaju letci turiste
	protected File folderLetaka;
	//Vrijeme koje je potrebno turisti da dodje do sljedeće atrakcije izraženo u milisekundama
	protected int vrijemeKretanja;
	//Broj atrakcija koje je turista posjetio
	protected int brojPosjecenihMjesta;
	//Red u kojem se turista trenutno nalazi
	protected volatile int red;
	//Kolona u kojoj se turista trenutno nalazi
	protected volatile int kolona;
	/**
	 * Tip <em>kretanje</em>
	 * enumerator koji označava na koji način se turista kreće kroz matricu u toku obilaska matrice
	 */
	public enum kretanje{SAMO_U_JEDNOM_REDU,DIJAGONALNO,KROZ_CIJELU_MATRICU};
	//Lock objekti za sinhronizacije pristupa redu i koloni
	Object redLock=new Object();
	Object kolonaLock=new Object();
	/**
	 * Position starts at 0,0 until setRed and setKolona place the tourist; generisiTuriste does
	 * that before any tourist thread starts.
	 */
	public Turista() {
		//Kreirani su generator slucajnih brojeva i slucajan broj iz intervala [1000,9999] koji je dodat u ime
		Random rand=new Random();
		ime="Turista#"+Integer.toString(1000+rand.nextInt(9000));
		//Vrijeme kretanja je slucajan broj u opsegu [1000,6999] milisekundi
		vrijemeKretanja=1000+rand.nextInt(6000);
		//Novac je slucajan broj u opsegu [0,999]
		novac=rand.nextInt(1000);
		//Dohvatanje nacina kretanja enum i odabir je slucajan
		int kretanjeNum=kretanje.values().length;
		nacinKretanja=kretanje.values()[rand.nextInt(kretanjeNum)];
		brojPosjecenihMjesta=0;
		//kreiranje foldera za turistu
		folderLetaka=new File("turisti/"+ime);
		try {
			// mkdirs reports failure or an already existing folder by returning false, which is
			// not checked; only a SecurityException reaches the error window.
			folderLetaka.mkdirs();
		}
		catch (SecurityException e) {
			e.printStackTrace();
			Utility.showErrorWindow(e,"Greška prilikom kreiranja foldera za turistu");
		}
	}

	/**
     * Dohvatanje novca koji turista posjeduje
     *
     *
     * @return Integer količina novca koji turista posjeduje
     */
	public int getNovac() {
		return novac;
	}

	/**
     * Postavljenje novca koji turista posjeduje ako je broj nenegativan
     *
     *@param novac Količina novca koji postavljamo, mora biti nenegativan broj
     */
	public void setNovac(int novac) {
		// Negative amounts are ignored and the previous amount stays.
		if(novac>=0) this.novac = novac;
	}

	/**
     * Dohvatanje načina kretanja koji turista koristi pri obilasku matrice
     *
     *@return nacinKretanja Nacin kretanja po matrici u toku obilaska, iz <em>enum</em> liste nacinKretanja
     */
	public kretanje getNacinKretanja() {
		return nacinKretanja;
	}

	/**
     * Postavljanje načina kretanja koji će turista koristiti pri obilasku matrice
     *
     *@param nacinKretanja Nacin kretanja po matrici koji postavljamo, iz <em>enum</em> liste nacinKretanja
     */
	public void setNacinKretanja(kretanje nacinKretanja) {
		this.nacinKretanja = nacinKretanja;
	}

	/**
     * Dohvatanje foldera koji turista koristi za čuvanje letaka
     *
     *
     *@return folderLetaka Folder u kom turista čuva letke prikupljene sa atrakcija koje je posjetio
     */
	public File getFolderLetaka() {
		return folderLetaka;
	}

	/**
     * Postavljanje foldera koji turista koristi za čuvanje letaka
     *
     *@param folderLetaka Folder u kom ce turista cuvati letke koje će skupljati sa atrakcija koje je posjetio
     */
	public void setFolderLetaka(File folderLetaka) {
		this.folderLetaka = folderLetaka;
	}

	/**
     * Dohvatanje vremena kretanja između dvije turističke atrakcije
     *
     *
     *@return vrijemeKretanja Vrijeme potrebno za pređi između dvije atrakcije u milisekundama
     */
	public int getVrijemeKretanja() {
		return vrijemeKretanja;
	}

	/**
     * Postavljanje vremena kretanja između dvije turističke atrakcije
     *
     *@param vrijemeKretanja Vrijeme u milisekundama potrebno za pređi između dvije atrakcije, broj mora biti pozitivan
     */
	public void setVrijemeKretanja(int vrijemeKretanja) {
		// Zero or negative values are ignored, so the sleep between steps stays positive.
		if(vrijemeKretanja>0) this.vrijemeKretanja = vrijemeKretanja;
	}

	/**
     * Dohvatanje broja posjećenih mjesta za turistu
     *
     *
     *@return brojPosjecenihMjesta int koji predstavlja broj mjesta koji je posjetio do trenutka pozivanja metode
     */
	public int getBrojPosjecenihMjesta() {
		return brojPosjecenihMjesta;
	}

	/**
     * Postavljanje broja posjećenih mjesta
     *
     *@param brojPosjecenihMjesta Broj posjećenih mjesta koja je turista posjetio
     */
	public void setBrojPosjecenihMjesta(int brojPosjecenihMjesta) {
		this.brojPosjecenihMjesta = brojPosjecenihMjesta;
	}

	/**
     * Dohvatanje reda matrice u kojem se nalazi turista
     *
     * Thread-safe dohvatanje preko locka redLock
     *
     *@return red Red matrice u kom se nalazi turista u trenutku poziva metode
     */
	public int getRed() {
		synchronized (redLock) {
			return red;
		}
	}

	/**
     * Postavljanje reda matrice u kom se nalazi turista
     *
     *@param red red u matrici u kom se nalazi turista
     */
	public void setRed(int red) {
		// Written without redLock; the field is volatile, so other threads still see the new
		// value.
		this.red = red;
	}

	/**
     * Dohvatanje kolone matrice u kojoj se nalazi turista
     *
     * Thread-safe dohvatanje preko locka kolonaLock
     *
     *@return int Kolona u matrici u kojoj se nalazi turista u trenutku poziva metode
     */
	public int getKolona() {
		synchronized (kolonaLock) {
			return kolona;
		}
	}

	/**
     * Postavljanje kolone matrice u kom se nalazi turista
     *
     *@param kolona Kolona u matrici u kom se nalazi turista
     */
	public void setKolona(int kolona) {
		this.kolona = kolona;
	}

	/**
     * Smanjivanje novca koji je turista imao nakon oplačivanja posjećenog mjesta
     *
     *@param cijena koliko je turista potrošio novca pri posjeti atrakciji
     */
	public void smanjiNovac(int cijena) {
		// There is no lower bound check here; run calls this only when money is strictly above the
		// price, so the balance stays above zero there.
		this.novac-=cijena;
	}

	/**
     * Metoda koja predstavlja obilazak matrice koji turista obavlja tokom simulacije
     *
     * Metoda unutar petlje u zavisnosti od načina kretanja pomjera turistu u matrici.
     *
     * Ako se na novom polju nalazi atrakcija, obavljaju se operacije vezane za novac, letke i fotografije
     *
     * tekuća nit na kraju petlje obavlja sleep
     *
     * Petlja se završava kada turista dođe do kraja putanje ili ostane bez novca
     */
	@Override
	public void run() {
		// Sizes and the matrix are read once; the route assumes the starting cell lies inside
		// them.
		int brojKolona=TouristInfoMain.simulacija.getBrojKolona();
		int brojRedova=TouristInfoMain.simulacija.getBrojRedova();
		TuristickaAtrakcija matrica[][]=TouristInfoMain.simulacija.getMatrica();
		TuristickaAtrakcija polje=null;
		boolean josTraje=true;
		boolean desnoKrozRed=true;
		Calendar calendar =Calendar.getInstance(TimeZone.getDefault());
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// Each pass first moves one cell and then handles the new cell, so the starting cell is
		// never handled. A break skips the sleep.
		do {
			if(nacinKretanja==kretanje.SAMO_U_JEDNOM_REDU){
				if(this.kolona>=brojKolona-1) {
					josTraje=false;
					break;
				}
				synchronized (kolonaLock) {
					this.kolona++;
				}
			}
			else if(nacinKretanja==kretanje.DIJAGONALNO) {
				// The diagonal ends at whichever edge comes first, e.g. from 0,0 on a 3x5 matrix
				// it stops at 2,2.
				if(this.kolona>=brojKolona-1|| this.red>=brojRedova-1) {
					josTraje=false;
					break;
				}
				// Locks are nested kolonaLock then redLock; any code that holds both should take
				// them in the same order.
				synchronized (kolonaLock) {
					synchronized (redLock) {
						this.kolona++;
						this.red++;
					}

				}
			}
			else if(nacinKretanja==kretanje.KROZ_CIJELU_MATRICU) {
				// Snake route: right along a row, down one at its end, then left. Turning uses up
				// a step, and the end cell of the new row is the cell handled. From 0,0 on 2x3:
				// 0,1 0,2 1,2 1,1 1,0, then stop.
				if((desnoKrozRed==true && this.kolona==brojKolona-1) ||(desnoKrozRed==false && this.kolona==0) ) {
					desnoKrozRed=!desnoKrozRed;
					if(this.red>=brojRedova-1) {
						josTraje=false;
						break;
					}
					else {
						synchronized (redLock) {
							this.red++;
						}
					}
				}
				else if(desnoKrozRed) {
					synchronized (kolonaLock) {
						this.kolona++;
					}
				}
				else {
					synchronized (kolonaLock) {
						this.kolona--;
					}
				}
			}
			// The visit is counted and announced before payment, so a tourist who cannot pay still
			// has the place counted.
			if ((polje=matrica[this.red][this.kolona])!=null && polje instanceof TuristickaAtrakcija) {
				this.brojPosjecenihMjesta++;
				//Obavijestavanje o notifikaciji
				TouristInfoMain.simulacija.getSsc().notificationAlert(this,polje);

				// Museums charge only when (DAY_OF_WEEK-1)%2 is 1, i.e. Calendar values 2, 4, 6:
				// Monday, Wednesday, Friday. Other paid places always charge. The day is fixed
				// when run starts.
				if(polje instanceof PlacenaInterface) {
					//Uslov za naplatu ulaznice
					if(!(polje instanceof Muzej) || ((polje instanceof Muzej) && ((calendar.get(Calendar.DAY_OF_WEEK)-1)%2==1))) {
						//Da li turista ima dovoljno novca
						if(this.novac>((PlacenaInterface) polje).getCijena())
							this.smanjiNovac(((PlacenaInterface)polje).getCijena());
						else {
							// Money must be strictly above the price; with money equal to the
							// price the tour ends here, before any leaflet or photo.
							josTraje=false;
							System.out.println(ime+" bez kinte ostade");
							break;
						}

					}
				}
				//Ako mjesto ima letak, prikupi ga
				if(polje instanceof Muzej) {
						// A museum leaflet is copied whether or not entry was charged; a failed
						// copy is reported and the tour goes on.
						try {
							Utility.fileCopy(((Muzej) polje).getLetak(),this.folderLetaka);
						} catch (IOException e) {
							e.printStackTrace();
							Utility.showErrorWindow(e,"Neuspjelo kopiranje letka");
						}
				}
				//Ako mjesto ima fotografiju, prikaži je
				if(polje instanceof IstorijskiSpomenik) {
					TouristInfoMain.simulacija.getSsc().showIstSpomenikFoto((IstorijskiSpomenik)polje);
				}
			}
			//Period obilaska za narednu atrakciju
			if(josTraje)
			try {
				// An interrupt is only printed and the tour keeps going.
				Thread.sleep(vrijemeKretanja);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while(josTraje);
	}

}
