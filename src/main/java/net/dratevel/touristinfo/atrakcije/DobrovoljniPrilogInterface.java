package net.dratevel.touristinfo.atrakcije;

// Interfejs kojim se označavaju atrakcije koje primaju dobrovoljni prilog.
public interface DobrovoljniPrilogInterface {
	// nema apstraktnih metoda
}
