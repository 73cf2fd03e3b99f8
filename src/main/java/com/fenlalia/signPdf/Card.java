/*
 * Holds one card holder's identity data, parent names, photo and postal address as plain strings,
 * plus a flag telling whether the address was read. leitor.ReadInfo fills an instance through the
 * full constructor and turns it into JSON with Gson, which writes the fields themselves, so each
 * field name here becomes a JSON key and renaming one changes what the information endpoint
 * returns. The getters and setters only read and write fields, with no checks, so any value, null
 * included, can be stored.
 */
package com.fenlalia.signPdf;

public class Card {

    /**
     * Package-private, so classes in com.fenlalia.signPdf such as leitor can read or change these
     * fields without the accessors.
     */
    String GivenName;
    String Surname;
    String Gender;
    String Nationality;
    /**
     * As filled by ReadInfo, this and the two date fields below hold year-month-day text made by
     * StringToDate, e.g. card text 05/03/1990 becomes 1990-03-05, or 1900-01-01 when the card text
     * has fewer than three slash-separated parts.
     */
    String DateOfBirth;
    String Country;
    String TaxNo;
    String SocialSecurityNumber;
    String HealthNumber;
    String DocumentNumber;
    /**
     * ReadInfo takes this from the card's validity begin date.
     */
    String EmissionDate;
    String ValidityEndDate;
    /**
     * ReadInfo joins the parent's given name and surname with one space, so an empty part still
     * leaves that space in the text.
     */
    String FatherFullName;
    String MotherFullName;
    /**
     * Base64 text of the photo bytes read from the card.
     */
    String Photo;
    /**
     * As set by ReadInfo, false means every address field below was left as an empty string,
     * because the address PIN check returned false or threw before any field was read.
     */
    boolean AddressAvaiable;
    String District;
    String Municipality;
    String CivilParish;
    String StreetType;
    String StreetName;
    String DoorNo;
    String Floor;
    String Side;
    String Locality;
    String Place;
    String Zip4;
    String Zip3;
    String PostalLocality;


    /**
     * Every argument is positional and nearly all are String, so swapping two of the 29 arguments
     * compiles without error and silently puts data under the wrong JSON key; both calls in
     * ReadInfo depend on this exact order. Values are stored as given, including null.
     */
    public Card(String GivenName, String Surname,String Gender ,String Nationality , String DateOfBirth , String Country,String TaxNo,String SocialSecurityNumber, String HealthNumber, String DocumentNumber,String EmissionDate, String ValidityEndDate, String FatherFullName, String MotherFullName, String Photo, boolean AddressAvaiable, String District, String Municipality, String CivilParish, String StreetType, String StreetName, String DoorNo,String Floor, String Side, String Locality,String Place, String Zip4, String Zip3, String PostalLocality)
    {
        this.GivenName=GivenName;
        this.Surname=Surname;
        this.Gender=Gender;
        this.Nationality=Nationality;
        this.DateOfBirth=DateOfBirth;
        this.Country=Country;
        this.TaxNo=TaxNo;
        this.SocialSecurityNumber=SocialSecurityNumber;
        this.HealthNumber=HealthNumber;
        this.DocumentNumber=DocumentNumber;
        this.EmissionDate=EmissionDate;
        this.ValidityEndDate=ValidityEndDate;
        this.FatherFullName=FatherFullName;
        this.MotherFullName=MotherFullName;
        this.Photo=Photo;
        this.AddressAvaiable=AddressAvaiable;
        this.District=District;
        this.Municipality=Municipality;
        this.CivilParish=CivilParish;
        this.StreetType=StreetType;
        this.StreetName=StreetName;
        this.DoorNo=DoorNo;
        this.Floor=Floor;
        this.Side=Side;
        this.Locality=Locality;
        this.Place=Place;
        this.Zip4=Zip4;
        this.Zip3=Zip3;
        this.PostalLocality=PostalLocality;
    }

    public String getGivenName()
    {
        return this.GivenName;
    }

    public String getSurname()
    {
        return this.Surname;
    }

    public String getGender()
    {
        return this.Gender;
    }

    public String getNationality()
    {
        return this.Nationality;
    }

    public String getDateOfBirth()
    {
        return this.DateOfBirth;
    }

    public String getCountry()
    {
        return this.Country;
    }

    public String getTaxNo()
    {
        return this.TaxNo;
    }

    public String getSocialSecurityNumber()
    {
        return this.SocialSecurityNumber;
    }

    public String getHealthNumber()
    {
        return this.HealthNumber;
    }

    public String getDocumentNumber()
    {
        return this.DocumentNumber;
    }

    public String getEmissionDate()
    {
        return this.EmissionDate;
    }

    public String getValidityEndDate()
    {
        return this.ValidityEndDate;
    }

    public String getFatherFullName()
    {
        return this.FatherFullName;
    }

    public String getMotherFullName()
    {
        return this.MotherFullName;
    }

    public String getPhoto()
    {
        return this.Photo;
    }

    /**
     * Gson output uses the field name AddressAvaiable, not this method, because Gson reads fields
     * directly.
     */
    public boolean isAddressAvaiable()
    {
        return this.AddressAvaiable;
    }

    public String getDistrict()
    {
        return this.District;
    }

    public String getMunicipality()
    {
        return this.Municipality;
    }

    public String getCivilParish()
    {
        return this.CivilParish;
    }

    public String getStreetType()
    {
        return this.StreetType;
    }

    public String getStreetName()
    {
        return this.StreetName;
    }

    public String getDoorNo()
    {
        return this.DoorNo;
    }

    public String getFloor()
    {
        return this.Floor;
    }

    public String getSide()
    {
        return this.Side;
    }

    public String getLocality()
    {
        return this.Locality;
    }

    public String getPlace()
    {
        return this.Place;
    }

    public String getZip4()
    {
        return this.Zip4;
    }

    public String getZip3()
    {
        return this.Zip3;
    }

    public String getPostalLocality()
    {
        return this.PostalLocality;
    }

    

    /**
     * Each setter overwrites one field with no validation, so callers can leave the dates in any
     * format and the address flag out of step with the address strings.
     */
    public void setGivenName(final String GivenName) {
        this.GivenName = GivenName;
    }

    public void setSurname(final String Surname) {
        this.Surname = Surname;
    }

    public void setGender(final String Gender) {
        this.Gender = Gender;
    }

    public void setNationality(final String Nationality) {
        this.Nationality = Nationality;
    }

    public void setDateOfBirth(final String DateOfBirth) {
        this.DateOfBirth = DateOfBirth;
    }

    public void setCountry(final String Country) {
        this.Country = Country;
    }

    public void setTaxNo(final String TaxNo) {
        this.TaxNo = TaxNo;
    }

    public void setSocialSecurityNumber(final String SocialSecurityNumber) {
        this.SocialSecurityNumber = SocialSecurityNumber;
    }

    public void setHealthNumber(final String HealthNumber) {
        this.HealthNumber = HealthNumber;
    }

    public void setDocumentNumber(final String DocumentNumber) {
        this.DocumentNumber = DocumentNumber;
    }

    public void setEmissionDate(final String EmissionDate) {
        this.EmissionDate = EmissionDate;
    }

    public void setValidityEndDate(final String ValidityEndDate) {
        this.ValidityEndDate = ValidityEndDate;
    }

    public void setFatherFullName(final String FatherFullName) {
        this.FatherFullName = FatherFullName;
    }

    public void setMotherFullName(final String MotherFullName) {
        this.MotherFullName = MotherFullName;
    }

    public void setPhoto(final String Photo) {
        this.Photo = Photo;
    }

    public void setAddressAvaiable(final boolean AddressAvaiable) {
        this.AddressAvaiable = AddressAvaiable;
    }

    public void setDistrict(final String District) {
        this.District = District;
    }

    public void setMunicipality(final String Municipality) {
        this.Municipality = Municipality;
    }

    public void setCivilParish(final String CivilParish) {
        this.CivilParish = CivilParish;
    }

    public void setStreetType(final String StreetType) {
        this.StreetType = StreetType;
    }

    public void setStreetName(final String StreetName) {
        this.StreetName = StreetName;
    }

    public void setDoorNo(final String DoorNo) {
        this.DoorNo = DoorNo;
    }

    public void setFloor(final String Floor) {
        this.Floor = Floor;
    }

    public void setSide(final String Side) {
        this.Side = Side;
    }

    public void setLocality(final String Locality) {
        this.Locality = Locality;
    }

    public void setPlace(final String Place) {
        this.Place = Place;
    }

    public void setZip4(final String Zip4) {
        this.Zip4 = Zip4;
    }

    public void setZip3(final String Zip3) {
        this.Zip3 = Zip3;
    }

    public void setPostalLocality(final String PostalLocality) {
        this.PostalLocality = PostalLocality;
    }

    /**
     * Leaves every String null and AddressAvaiable false; ReadInfo builds its instances only
     * through the full constructor.
     */
    public Card()
    {

    }

}
