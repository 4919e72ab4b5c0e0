/*
 * A flat record of one student's enrolment data: about fifty text fields for the student, the
 * household and the parents, three image fields and an array of urls. It also carries haveData and
 * msg, so one object holds both the reply status and the record content. It contains no logic, and
 * every value is stored and returned as given.
 */
package cn.ixsario.zhxy.bean;

/**
 * 学生入学实体
 */
public class EnrollListModel {
	/**
	 * haveData is text, not a boolean, so callers compare strings to test it.
	 */
	private String haveData;
	private String msg;
	/**
	 * The capitalised Id is reached through getId and setId; setId assigns it without this,
	 * because the parameter id differs from the field only in case.
	 */
	private String Id;
	/**
	 * enrollid is a separate string from Id, and nothing here links the two.
	 */
	private String enrollid;
	private String studentname;
	private String gender;
	private String nation;
	/**
	 * birthday, housecardtime and contractdate are plain strings, and no date format is checked.
	 */
	private String birthday;
	private String idtype;
	/**
	 * The number is stored exactly as given, with no length or checksum check.
	 */
	private String idnum;
	private String uptype;
	private String studenttype;
	private String health;
	private String honors;
	/**
	 * address, otheraddress, houseaddress and temporaryaddress are four independent strings, and
	 * none is filled from another.
	 */
	private String address;
	/**
	 * Kept as a String, so leading zeros survive.
	 */
	private String postcode;
	private String otheraddress;
	private String nationality;
	private String upedu;
	private String houseaddress;
	private String housecardtime;
	private String contractdate;
	private String gethouse;
	private String threecard;
	/**
	 * The fields named is... (iscontract, ischange, isability) are Strings, not booleans, and
	 * their values are not interpreted here.
	 */
	private String iscontract;
	private String houseofman;
	private String andstudent;
	private String temporaryaddress;
	private String temporarycard;
	private String ischange;
	/**
	 * The parent fields come in father/mother or fa/mo pairs, and each side is set on its own.
	 */
	private String fathername;
	private String mothername;
	private String faedulevels;
	private String moedulevels;
	private String faworkplace;
	private String moworkplace;
	/**
	 * Phone numbers are Strings, which keeps leading zeros and characters such as '+'.
	 */
	private String fatherphone;
	private String motherphone;
	private String orphon;
	private String isability;
	private String studyway;
	private String beforeschool;
	private String beforegrade;
	/**
	 * distance is text, so any numeric comparison needs parsing first.
	 */
	private String distance;
	private String martychild;
	private String suppor;
	private String follow;
	private String onlychild;
	private String onesupply;
	private String transportation;
	private String schoolcar;
	private String homechildren;
	private String workfollow;

	/**
	 * The three single image fields are independent of urls, and setting one never changes the
	 * others.
	 */
	private String housecardimg;
	private String idcardimg;
	private String householeimg;
	/**
	 * Holds image addresses as a raw array that may be null; its length is not tied to the three
	 * image fields above.
	 */
	private String[] urls;
	/**
	 * None of the accessors below trims, validates or rejects null.
	 */
	public String getHaveData() {
		return haveData;
	}

	public void setHaveData(String haveData) {
		this.haveData = haveData;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getEnrollid() {
		return enrollid;
	}

	public void setEnrollid(String enrollid) {
		this.enrollid = enrollid;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public String getUptype() {
		return uptype;
	}

	public void setUptype(String uptype) {
		this.uptype = uptype;
	}

	public String getStudenttype() {
		return studenttype;
	}

	public void setStudenttype(String studenttype) {
		this.studenttype = studenttype;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getHonors() {
		return honors;
	}

	public void setHonors(String honors) {
		this.honors = honors;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getOtheraddress() {
		return otheraddress;
	}

	public void setOtheraddress(String otheraddress) {
		this.otheraddress = otheraddress;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getUpedu() {
		return upedu;
	}

	public void setUpedu(String upedu) {
		this.upedu = upedu;
	}

	public String getHouseaddress() {
		return houseaddress;
	}

	public void setHouseaddress(String houseaddress) {
		this.houseaddress = houseaddress;
	}

	public String getHousecardtime() {
		return housecardtime;
	}

	public void setHousecardtime(String housecardtime) {
		this.housecardtime = housecardtime;
	}

	public String getContractdate() {
		return contractdate;
	}

	public void setContractdate(String contractdate) {
		this.contractdate = contractdate;
	}

	public String getGethouse() {
		return gethouse;
	}

	public void setGethouse(String gethouse) {
		this.gethouse = gethouse;
	}

	public String getThreecard() {
		return threecard;
	}

	public void setThreecard(String threecard) {
		this.threecard = threecard;
	}

	public String getIscontract() {
		return iscontract;
	}

	public void setIscontract(String iscontract) {
		this.iscontract = iscontract;
	}

	public String getHouseofman() {
		return houseofman;
	}

	public void setHouseofman(String houseofman) {
		this.houseofman = houseofman;
	}

	public String getAndstudent() {
		return andstudent;
	}

	public void setAndstudent(String andstudent) {
		this.andstudent = andstudent;
	}

	public String getTemporaryaddress() {
		return temporaryaddress;
	}

	public void setTemporaryaddress(String temporaryaddress) {
		this.temporaryaddress = temporaryaddress;
	}

	public String getTemporarycard() {
		return temporarycard;
	}

	public void setTemporarycard(String temporarycard) {
		this.temporarycard = temporarycard;
	}

	public String getIschange() {
		return ischange;
	}

	public void setIschange(String ischange) {
		this.ischange = ischange;
	}

	public String getFathername() {
		return fathername;
	}

	public void setFathername(String fathername) {
		this.fathername = fathername;
	}

	public String getMothername() {
		return mothername;
	}

	public void setMothername(String mothername) {
		this.mothername = mothername;
	}

	public String getFaedulevels() {
		return faedulevels;
	}

	public void setFaedulevels(String faedulevels) {
		this.faedulevels = faedulevels;
	}

	public String getMoedulevels() {
		return moedulevels;
	}

	public void setMoedulevels(String moedulevels) {
		this.moedulevels = moedulevels;
	}

	public String getFaworkplace() {
		return faworkplace;
	}

	public void setFaworkplace(String faworkplace) {
		this.faworkplace = faworkplace;
	}

	public String getMoworkplace() {
		return moworkplace;
	}

	public void setMoworkplace(String moworkplace) {
		this.moworkplace = moworkplace;
	}

	public String getFatherphone() {
		return fatherphone;
	}

	public void setFatherphone(String fatherphone) {
		this.fatherphone = fatherphone;
	}

	public String getMotherphone() {
		return motherphone;
	}

	public void setMotherphone(String motherphone) {
		this.motherphone = motherphone;
	}

	public String getOrphon() {
		return orphon;
	}

	public void setOrphon(String orphon) {
		this.orphon = orphon;
	}

	public String getIsability() {
		return isability;
	}

	public void setIsability(String isability) {
		this.isability = isability;
	}

	public String getStudyway() {
		return studyway;
	}

	public void setStudyway(String studyway) {
		this.studyway = studyway;
	}

	public String getBeforeschool() {
		return beforeschool;
	}

	public void setBeforeschool(String beforeschool) {
		this.beforeschool = beforeschool;
	}

	public String getBeforegrade() {
		return beforegrade;
	}

	public void setBeforegrade(String beforegrade) {
		this.beforegrade = beforegrade;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMartychild() {
		return martychild;
	}

	public void setMartychild(String martychild) {
		this.martychild = martychild;
	}

	public String getSuppor() {
		return suppor;
	}

	public void setSuppor(String suppor) {
		this.suppor = suppor;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}



	/**
	 * Like the other flag-like fields, onlychild is a String whose values are not interpreted
	 * here.
	 */
	public String getOnlychild() {
		return onlychild;
	}

	public void setOnlychild(String onlychild) {
		this.onlychild = onlychild;
	}

	public String getOnesupply() {
		return onesupply;
	}

	public void setOnesupply(String onesupply) {
		this.onesupply = onesupply;
	}

	public String getTransportation() {
		return transportation;
	}

	public void setTransportation(String transportation) {
		this.transportation = transportation;
	}

	public String getSchoolcar() {
		return schoolcar;
	}

	public void setSchoolcar(String schoolcar) {
		this.schoolcar = schoolcar;
	}

	public String getHomechildren() {
		return homechildren;
	}

	public void setHomechildren(String homechildren) {
		this.homechildren = homechildren;
	}

	public String getWorkfollow() {
		return workfollow;
	}

	public void setWorkfollow(String workfollow) {
		this.workfollow = workfollow;
	}


	/**
	 * Each image field has its own getter and setter, and none is derived from urls.
	 */
	public String getHousecardimg() {
		return housecardimg;
	}

	public void setHousecardimg(String housecardimg) {
		this.housecardimg = housecardimg;
	}

	public String getIdcardimg() {
		return idcardimg;
	}

	public void setIdcardimg(String idcardimg) {
		this.idcardimg = idcardimg;
	}

	public String getHouseholeimg() {
		return householeimg;
	}

	public void setHouseholeimg(String householeimg) {
		this.householeimg = householeimg;
	}

	/**
	 * Returns the stored array itself, so writing into its elements changes this object.
	 */
	public String[] getUrls() {
		return urls;
	}

	/**
	 * Stores the caller's array, not a copy, so later writes into that array show through getUrls.
	 */
	public void setUrls(String[] urls) {
		this.urls = urls;
	}
}
