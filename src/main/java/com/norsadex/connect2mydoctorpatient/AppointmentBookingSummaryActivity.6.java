/*
 * Opens a full-screen dialog from the booking-summary screen. The dialog shows one of four
 * agreement texts, chosen by a type string, and links its accept and decline buttons to two
 * consent checkboxes. showTermServicesDialog first reloads the user's name, id, booking target and
 * first name from the MyPrefs shared preferences into fields. It then builds an HTML consent text
 * from those values plus the doctor name, device model, Android release, the IPaddress field and
 * the activity's Date. Finally it picks a heading and body by type and, for the privacy and terms
 * texts, by whether currentCountryCode equals IN. The checkboxes, doctorName, IPaddress and
 * currentCountryCode are read but never assigned here, so they must be set before the dialog
 * opens.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Date;

/**
 * Activity whose shown behaviour is the agreement dialog. The dialog is built with this activity
 * as its Context, so it takes the activity's theme. getSharedPreferences and getString resolve
 * against the application's private preferences and string resources through this activity. All
 * state the dialog needs is held in fields rather than passed in, except the type key. This ties
 * each call to whatever the fields hold at the moment the dialog opens, and for the checkboxes to
 * the moment a button is pressed.
 */
public class AppointmentBookingSummaryActivity extends AppCompatActivity {

    /**
     * The two checkboxes the dialog writes to. ch_constent_form receives the result of the consent
     * text. ch_term_policy is shared by the privacy, terms and prescription-policy texts, so one
     * tick stands for acceptance of whichever of those three was last accepted. Both are
     * dereferenced inside the button listeners without a null check. They must therefore point at
     * real views by the time the user presses accept or decline, which is later than the dialog
     * opening.
     */
    CheckBox ch_constent_form, ch_term_policy;

    /**
     * Per-user strings. The first four are overwritten from shared preferences on every call to
     * the dialog method, so a change to the stored values between two openings shows up in the
     * next consent text. doctorName and IPaddress are only concatenated into the consent text, so
     * if they are still null they appear as the literal word null. currentCountryCode is compared
     * with equals, so it must be non-null before a privacy or terms dialog is opened, or the call
     * throws NullPointerException.
     */
    String USER_NAMES, USER_ID, appointment_for, for_first_name, doctorName, IPaddress, currentCountryCode;

    /**
     * Timestamp printed at the end of the consent text. It is taken once, when the activity object
     * is constructed, not when the dialog opens. Reopening the dialog later in the same activity
     * therefore prints the same moment. The value is rendered through Date.toString, which formats
     * it in the device's default time zone and locale-independent English form.
     */
    Date date = new Date();

    /**
     * Shows the privacy policy, terms, consent form or prescription policy dialog for the given type.
     * Accepting or declining sets the consent checkbox for "consent_form" and the terms checkbox otherwise.
     */
    private void showTermServicesDialog(String value) {
        // value1 is the type key read by both the content branches and the accept and decline
        // listeners. The listeners run after this method has returned, so they depend on this
        // local being captured as it is now and never reassigned. The recognised keys are policy,
        // terms, consent_form and prescription_policy, matched case-sensitively. A null key throws
        // NullPointerException at the first equals check, before anything is shown.
        String value1 = value;
        // A new Dialog is created on every call. Opening it twice without dismissing the first
        // stacks two windows, each with its own listeners bound to the same pair of checkboxes.
        // The last button pressed in either window then decides the checkbox state.
        Dialog dialog = new Dialog(this);
        // The title feature must be requested before setContentView. The platform rejects a window
        // feature request made after content has been added, so these two lines have to stay in
        // this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain every id looked up later. description_details and policy_head
        // must be TextViews, and bt_close, bt_accept and bt_decline must be views that accept
        // click listeners. A missing id makes findViewById return null, and the first call on it
        // throws.
        dialog.setContentView(R.layout.dialog_term_of_services);
        // Cancelable lets the back button dismiss the dialog without going through any of its
        // buttons. Neither checkbox is touched in that case, which gives the same outcome as
        // pressing close: the boxes keep whatever state they had before the dialog opened.
        dialog.setCancelable(true);

        getApplicationContext();
        // MyPrefs, opened in private mode, is the store this screen reads identity and booking
        // data from. Every getString below supplies an empty-string default, so a missing key
        // yields an empty string rather than null. That keeps the equals call and the
        // concatenations that follow from failing on absent data.
        SharedPreferences prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        // Display name of the signed-in user. It is placed in bold twice in the consent text, once
        // in the opening attestation and once in the release paragraph. It is empty if it was
        // never stored.
        USER_NAMES = prefs.getString("user_name","");
        // Registration id stored under the signinregid key. It is printed under the
        // official-purpose heading near the end of the consent text, so it only ever appears in
        // the consent_form variant.
        USER_ID = prefs.getString("signinregid","");
        // Booking target. Only the exact value Self selects the plain-name form of the signer
        // below. Any other value takes the for-someone-else form, including the empty default when
        // the key is absent or a value with different letter case.
        appointment_for = prefs.getString("appointment_for","");
        // First name of the person the appointment is for. It is used only when appointment_for is
        // not Self, and is empty when the key is missing.
        for_first_name = prefs.getString("first_Name","");


        // userNames is the signer's name as shown in the consent text, derived from the two
        // preference values above. With user name N and appointment_for Self the result is N. With
        // user name N, appointment_for set to any other value and first_Name F, the result is N
        // (for F). With both booking keys missing, the result is N (for ), because the empty
        // default is not Self.
        String userNames;
        // equals is called on the preference value, which cannot be null here because of the empty
        // default supplied to getString.
        if (appointment_for.equals("Self")){
            userNames =USER_NAMES;
        }else {
            // The account holder's name stays first and the patient's first name is appended in
            // parentheses. Both bold spots in the consent text therefore always start with the
            // stored user_name value.
            userNames = USER_NAMES+" (for "+for_first_name + ")";
        }
         // consent_form is HTML rather than plain text, because it is later passed through
         // Html.fromHtml. That call treats the embedded newline characters as ordinary whitespace,
         // so visible line breaks come only from the br tags. Bold comes from b and the small
         // heading from h6. The string is built on every call, even when the type is not
         // consent_form. getString reads app_name_reference from the app's string resources. The
         // trailing lines combine the registration id, Build.MODEL, Build.VERSION.RELEASE, the
         // IPaddress field and the construction-time Date.
         String consent_form = "I  <b>" + userNames + "</b> hereby attest that I have requested an appointment for an online video consultation with, <b> " + doctorName + "</b>. I understand that \"the online video consultation\" includes the practice of health care delivery, diagnosis, consultation, treatment, transfer of medical data, and education using interactive audio, video, or data communications.\n" +
                "To facilitate this online video consultation and providing a diagnosis (may be provisional), I agree to share records or information pertaining to my health including medical history, pathology, laboratory and diagnostic results.\n" +

                "In addition, I understand and agree that:\n"+
                "<br><br>•\tThe online video consultation is solely based on the information provided by me and, in the absence of a physical evaluation, the doctor/specialist may not be aware of certain facts that may limit or affect his or her assessment or diagnosis of my condition and recommended treatment.\n"+
                "<br>•\tThe online video consultation is very different from a regular face-to-face examination and that the doctor/specialist providing the consultation is limited by the information and imaging provided by me. Accordingly, the diagnosis I will receive is limited and provisional.\n"+
                "<br>•\tAn online video consultation is not intended to replace a full medical face-to-face evaluation by a physician.\n"+
                "<br>•\tThe doctor/specialist is only rendering an online consultation and does not assume any responsibility for my continued medical care or treatment.\n"+
                "<br>•\tI am responsible for all the expenses related to my online consult request including, but not limited to, fees, medical report translation fees, and material shipment fees\n"+
                "<br>•\tMy medical information will be handled with strict confidentiality, privacy and security; however, I understand there are risks associated with any electronic transfer process from one location to another.\n"+
                "<br><br>I solely assume the risk of the limitations set forth herein, and I further understand that no warranty or guarantee has been made to me concerning any particular result related to my condition or diagnosis.\n"+
                "The laws that protect the privacy and confidentiality of medical information also apply to online video consultation. No information obtained during an online video consult encounter which identifies me will be disclosed to researchers or other entities without my consent.\n"+
                "<br><b>Disclaimer and Release</b>\n"+
                "<br>I <b>" + userNames+ "</b> hereby completely and irrevocably release the doctor/specialist and the technology provider " + getString(R.string.app_name_reference) + " and its parent and sister corporations and their respective medical staff members, physicians and other health care professionals, insurance providers, administrators, officers, employees and directors (collectively, the \"Released Parties\") of any and all errors and omissions, known or unknown, foreseen or unforeseen, knowingly or unknowingly, as well as all claims, actions or damages arising from or in connection with the online second opinion consult, conclusions or recommendations provided by the doctor/specialist.\n"+
                "Furthermore, I agree that the Released Parties have no liability or responsibility for the accuracy or completeness of the medical information submitted to them or for any errors in its electronic transmission. As a condition to receiving the online consult service for a non-emergency card, I have read and acknowledge that I have given this consent of my own free will.\n"+
                "<br>I hereby give my informed consent for the use of telemedicine in my medical care. I hereby consent to and authorize <b> "+ doctorName +"</b> to use online video consultation in the course of my diagnosis and treatment.\n"+
                "<h6>Official Purpose Only</h6>\n" +
                "User ID - " + USER_ID +  "\n"+
                "<br>Platform - " + Build.MODEL + " - Android Version" + Build.VERSION.RELEASE +
                "\n<br>Device Location "+IPaddress +"\n<br>Time and Date Stamp - " + date +"\n";

        // The window is taken from the dialog before it is shown, so its current attributes can be
        // copied. A Dialog has its window as soon as it is constructed, so this is not null here.
        Window window = dialog.getWindow();
        // A separate LayoutParams object is prepared here and applied only after show at the end
        // of the method. Changes made to it do nothing to the window until then.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

        // copyFrom takes the window's existing attributes, such as flags, gravity, animations and
        // dim settings. Applying wlp later then changes only the width and height and keeps
        // everything else the dialog theme set.
        wlp.copyFrom(window.getAttributes());
        // Width MATCH_PARENT makes the dialog span the full width of its window area instead of
        // the theme's narrower dialog width.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height MATCH_PARENT does the same vertically, so the long agreement texts get the whole
        // screen height rather than a wrap-content box.
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Body view. It receives plain String text for the privacy, terms and prescription texts,
        // so newlines show as line breaks there. It receives a Spanned from Html.fromHtml for the
        // consent text, so its look depends on which branch runs.
        TextView tv_desc_det = dialog.findViewById(R.id.description_details);
        // Heading view. Each branch sets it to a fixed title; only the consent branch uses mixed
        // case. An unknown type key leaves it with whatever text the layout defines.
        TextView head_policys = dialog.findViewById(R.id.policy_head);
        // The four type checks are independent ifs, not an else chain. At most one can match
        // because the keys differ. An unknown key matches none of them and shows the layout's
        // default texts, while pressing accept still ticks ch_term_policy, because the listener
        // only tests for consent_form.
        if (value1.equals("policy")) {
            head_policys.setText("PRIVACY POLICY");
            // Country split for the privacy text. Only the exact code IN selects the first
            // version. Every other value, including an empty string or lower-case in, falls to the
            // else branch. currentCountryCode must be non-null here or equals throws.
            if (currentCountryCode.equals("IN")){

                // Privacy text for the IN code, passed as a plain String, so setText shows the
                // newlines as line breaks and no HTML parsing happens. Its sections are numbered 1
                // to 13. Its wording largely matches the other country's text, so a change to a
                // shared paragraph has to be repeated in both literals.
                tv_desc_det.setText("1. Privacy Statement\n" +
                        "This Privacy Policy sets out how Acme Health Software Company, (CIN: 000000) " +
                        "('we', 'us', 'our', 'Acme Health' ‘Connect2MyDoctor’) collects, holds, uses and protects your personal information. " +
                        "This Privacy Policy applies to your use of the telehealth.example website ('the Website') and Connect2MyDoctor apps for android and apple devices (‘the Apps’). You agree that using the Website or the Apps or clicking 'I Accept' when signing up for a user account on the Website or the App implies your consent to the collection and use of your personal information in accordance with this Privacy Policy. "+
                        "This Privacy Policy is published in compliance with, inter alia: " +
                        "Section 43A of the Information Technology Act, 2000; " +
                        "Regulation 4 of the Information Technology (Reasonable Security Practices and Procedures and Sensitive" +
                        " Personal Information) Rules, 2011 (the “SPI Rules”); and " +
                        "Regulation 3(1) of the Information Technology (Intermediaries Guidelines) Rules, 2011.\n\n" +


                        "2. Kinds of Personal Information Collected\n" +
                        "In the course of conducting our business, we collect personal information from you including, but not limited to:\n\n" +
                        "Your full name;\n" +
                        "Your title;\n" +
                        "Your contact details (including street address, postal address, email address and phone number);\n" +
                        "Your time zone;\n" +
                        "Your gender;\n" +
                        "Your date of birth;\n" +
                        "Your next of kin;\n" +
                        "Location information;\n" +
                        "Transactional information including method of payment and your consultation dates and times;\n" +
                        "Your reasons for using the Website or the App or any of our products and services;\n" +
                        "Your preferences and opinions relating to the Website or any of our products and services;\n" +
                        "Logs, which may include information such as your Internet Protocol (IP) address, browser type, browser version," +
                        " clickstream data, the pages of the Website or the App that you visit, the features of the Website and the App," +
                        " activities or actions you do while using the Website and the App, the time and date of your visit to the Website and the App, " +
                        "the time spent on any pages of the Website and the App, the number of consultations that you have, the duration of each consultation, " +
                        "the technical performance of your video calls, and other log related information relating to your use of the Website and the App.\n" +

                        "We may collect and store the clinical notes and / or clinical assessments of health care service providers (‘Providers’) who are registered with us, which relate to your consultation with the Provider. " +

                        "The personal information we collect is reasonably necessary for the purposes of conducting and improving our business and our products and services. " +
                        "Given the nature of the products and services we offer, some of the information we collect may be sensitive information including health information. " +
                        "This information may be collected in a number of ways, including:\n\n" +

                        "Personal information collected by us may include:\n\n" +

                        "Through the Website and the App;\n" +
                        "Through our services;\n" +
                        "Through our account creation process on the Website and the App;\n" +
                        "From our users;\n" +
                        "Through marketing research including surveys;\n" +
                        "Through any of our other business activities or events;\n" +
                        "Through a person seeking employment with us, having been employed or contracted by us or being employed or contracted by us; and/or\n" +
                        "By otherwise having some form of contact with a person, such as by personal contact, mail, telephone, email, video teleconferencing, Internet or other forms of telecommunication.\n" +
                        "We endeavour to only collect personal information about you from you, " +
                        "where it is reasonable and practical to do so.\n\n" +


                        "3. Use of Personal Information\n" +
                        "Acme Health (including its staff, contractors and volunteers) will use the personal information you provide in the provision of services to you.\n\n" +

                        "We may use personal information you provide for evaluating," +
                        " improving, personalising and developing our business, the Website, and the App our other products and services," +
                        " and to protect our users. We may also use your personal information in the course of:\n\n" +

                        "improving the Website, and the App, our other products and services, and user satisfaction;\n" +
                        "providing and delivering the Website and the App and our other products and services to you;\n" +
                        "providing support to you (including technical support) with regard to use of the Website and the App " +
                        "and our other products and services;\n" +
                        "promoting and delivering our Site and our other products to organisations and individuals;\n" +
                        "our internal research and statistical purposes (including market segmentation and customer value analysis); and\n" +
                        "enabling us to forward to you other information or material which we believe may be of interest to you, " +
                        "or which you have indicated you may be interested in receiving.\n" +
                        "We automatically gather information to monitor the use of the Website and the App and our other products and services." +
                        " Most of the data we collect is aggregated, and such aggregated information is effectively anonymous to us.\n\n" +

                        "Sometimes you will be asked to confirm that you agree to a particular activity, or the collection of your" +
                        " personal information for a specific purpose. Though we usually collect aggregate data, we will make it clear " +
                        "to you if any information is being collected in a way that could personally identify you.\n\n" +

                        "We may use Google Analytics, and other third party analytics software to track your usage of the Website and the App. " +
                        "Google Analytics is a web analysis service provided by Google. Google utilises the data collected to track and examine " +
                        "the use of our Site, to prepare reports on its activities and share them with other Google services." +
                        " Google’s use of the data collected is subject to Google’s Privacy Policy which is available at google.com.au/policies/privacy.\n\n" +


                        "4. Disclosure of Personal Information\n" +
                        "In the course of conducting our business, we may also disclose your personal information to other entities including:\n\n" +

                        "Providers;\n" +
                        "external service providers, so that they can provide products and services in connection with the operation " +
                        "and improvement of our business;\n" +
                        "our affiliates, including but not limited to other organisations and businesses within our group of organisations; and\n" +
                        "as permitted under the Privacy Act or any other applicable law.\n" +
                        "We will not use or disclose information about individuals for other purposes without consent, except in exceptional " +
                        "circumstances, such as if disclosure is required by law or is necessary to protect the rights or property of Acme Health" +
                        " or any other individual, or to lessen a serious threat to a person’s health or safety. This may include if we have " +
                        "concerns that there is a serious threat to your health or safety.\n\n" +

                        "Certain services we provide and features on the Website and the App are open to any other account holders to view, " +
                        "including, but not limited to, our blog (if any), and certain aspects of your personal user profile. Any information " +
                        "you create or post in these locations may be available and accessible to other users of the Website.\n\n" +

                        "The Website and the App may also enable you to upload, post, transmit, display, perform or distribute content, " +
                        "information or other data, which may include your personal information. Any information that you choose to disclose " +
                        "by means of such features will become public information.\n\n" +

                        "We strongly urge you to exercise caution when deciding to disclose your personal information by such means. " +
                        "You agree to assume all responsibility for all personal information that you have made public.\n\n" +


                        "5. Storage and Security of Personal Information\n" +
                        "We will use all reasonable endeavours to maintain " +
                        "the security of personal information we collect against misuse, interference, loss, unauthorised access, " +
                        "modification or disclosure.\n\n" +

                        "Data transmissions over the Internet cannot be guaranteed to be fully and absolutely secure. " +
                        "The Website and the App and our services have security measures in place designed to protect against " +
                        "the loss, misuse and alteration of the information under our control. The precautionary steps we take " +
                        "to protect personal information include:\n\n" +

                        "storing all our cloud information in India by way of a HIPAA and GDPR complaint server;\n" +
                        "external messaging of data is not permitted;\n" +
                        "adopting measures to protect our computer systems and networks for storing, processing and transmitting personal information;\n" +
                        "adopting procedural and personnel measures for limiting access to personal information by our staff;\n" +
                        "regularly reviewing our information collection, storage and processing practices; and\n" +
                        "secured encrypted servers, password protection for electronic files, multifactor authentication procedures, " +
                        "securing paper files in locked cabinets and physical access restrictions.\n" +
                        "We cannot ensure or warrant that your personal information will always be secure during transmission or " +
                        "protected from unauthorised access during storage therefore you provide your personal information to us " +
                        "at your own risk. Please contact us immediately if you become aware or have reason to believe there has " +
                        "been unauthorised use of your personal information in connection with the Website and the App.\n\n" +


                        "6. Cookies\n" +
                        "Cookies are files with a small amount of data, which may include an anonymous unique identifier. " +
                        "Cookies are sent to your browser from a web site and stored on your computer's storage drive.\n\n" +

                        "Like many sites, we use \"cookies\" to collect information. You can instruct your browser to refuse " +
                        "all cookies, or to indicate when a cookie is being sent. However, if you do not accept cookies, " +
                        "you may not be able to use some of the features of the Website or our other products and services.\n\n" +


                        "7. Web Beacons\n" +
                        "Web beacons (also known as clear gifs, pixel tags or web bugs) are tiny graphics with a unique " +
                        "identifier and are used to track the online movements of users or to access cookies.\n\n" +

                        "Unlike cookies which are stored on the user’s computer storage drive, web beacons are embedded " +
                        "invisibly on web pages (or in e-mail).\n\n" +

                        "Web beacons may be used to deliver or communicate with cookies, to count users who have visited " +
                        "certain pages and to understand usage patterns.\n\n" +

                        "Like many sites, we use web beacons to collect information which is done in accordance with this " +
                        "Privacy Policy.\n\n" +


                        "8. Links\n" +
                        "If you use a Link to access a third-party website, you do so entirely at your own risk. " +
                        "You should always read the applicable privacy policies on the other website.\n\n" +


                        "9. Accessing and updating your personal information\n" +
                        "If you have established an account with us, you may access and amend your personal information " +
                        "through the Website after you log in. It is your responsibility to ensure that all of your personal information is accurate and kept up to date.\n\n" +

                        "If you wish to amend personal information that we hold that you are not able to amend through the Website and the App," +
                        " please contact us by writing to our Privacy Officer at privacy@telehealth.example . We will reasonably endeavour to" +
                        " respond to your request for access within 7 business days. You are responsible for advising us of any changes to your personal information.\n\n" +

                        "If you wish to delete your profile from the Website, and the App please contact us by writing" +
                        " to our Privacy Officer at privacy@telehealth.example . Please be aware there may be residual " +
                        "information left behind on our servers from your profile / personal information which is beyond our control. " +
                        "If applicable, any legal requirement on us to maintain certain records of your personal information shall prevail over " +
                        "any of your requests.\n\n" +


                        "10. Applicable Laws\n" +
                        "The Website and the App is controlled from our offices and group companies." +
                        " This Privacy Policy will be governed and construed in accordance with the laws of " +
                        "Karnataka - India. You irrevocably and unconditionally submit to the exclusive jurisdiction" +
                        " of the courts of Bangalore India. If any provision of this Privacy Policy is found to be " +
                        "invalid or unenforceable by a court of law, such invalidity or unenforceability will not " +
                        "affect the remainder of this Privacy Policy which will continue in full force and effect.\n\n" +


                        "11. Changes to the Privacy Policy\n" +
                        "The Privacy Policy is effective from 15.05.2020 We reserve the right to change this Privacy Policy from time to time " +
                        "without further notice to you. Any variations made will be updated on the Website and the App. Your use of the " +
                        "Website and the App following any such change to the Privacy Policy will confirm your acceptance of the changes.\n\n" +


                        "12. Contact Us\n" +
                        "For any further information about this Policy please contact us at support@telehealth.example .\n\n" +


                        "13. Making a Complaint\n" +
                        "If you have any concerns about how we manage your personal information, you may write to our Privacy Officer at privacy@telehealth.example. " +
                        "All complaints made will be dealt with in confidence. We will reasonably endeavour to provide a response within 30 days of receipt of your complaint.");

            }else {
                // Privacy text for every code other than IN. It shares most sections with the IN
                // text but cites a different legal framework, storage location and governing law.
                // It also adds sections on cross-border disclosure and mandatory breach
                // notification, so its numbering runs to 15 and sections after the insertions are
                // shifted by one or two against the IN text.
                tv_desc_det.setText("1. Privacy Statement\n" +
                        "This Privacy Policy sets out how Acme Health Group Co (ACN 000000000) " +
                        "('we', 'us', 'our', 'Acme Health' ‘Connect2MyDoctor’) collects, holds, uses and protects your personal information. " +
                        "This Privacy Policy applies to your use of the telehealth.example website ('the Website') and Connect2MyDoctor apps for android and apple devices (‘the Apps’). You agree that using the Website or the Apps or clicking 'I Accept' when signing up for a user account on the Website or the App implies your consent to the collection and use of your personal information in accordance with this Privacy Policy. " +
                        "This Privacy Policy complies with the Privacy Act 1988 (Cth) ('the Privacy Act') and has been developed in line with the Australian Privacy Principles in the Privacy Act.\n\n" +


                        "2. Kinds of Personal Information Collected\n" +
                        "In the course of conducting our business, we collect personal information from you including, but not limited to:\n\n" +
                        "Your full name;\n" +
                        "Your title;\n" +
                        "Your contact details (including street address, postal address, email address and phone number);\n" +
                        "Your time zone;\n" +
                        "Your gender;\n" +
                        "Your date of birth;\n" +
                        "Your next of kin;\n" +
                        "Location information;\n" +
                        "Transactional information including method of payment and your consultation dates and times;\n" +
                        "Your reasons for using the Website or the App or any of our products and services;\n" +
                        "Your preferences and opinions relating to the Website or any of our products and services;\n" +
                        "Logs, which may include information such as your Internet Protocol (IP) address, browser type, browser version," +
                        " clickstream data, the pages of the Website or the App that you visit, the features of the Website and the App," +
                        " activities or actions you do while using the Website and the App, the time and date of your visit to the Website and the App, " +
                        "the time spent on any pages of the Website and the App, the number of consultations that you have, the duration of each consultation, " +
                        "the technical performance of your video calls, and other log related information relating to your use of the Website and the App.\n" +

                        "We may collect and store the clinical notes and / or clinical assessments of health care service providers (‘Providers’) who are registered with us, which relate to your consultation with the Provider. " +

                        "The personal information we collect is reasonably necessary for the purposes of conducting and improving our business and our products and services. " +
                        "Given the nature of the products and services we offer, some of the information we collect may be sensitive information including health information. " +
                        "This information may be collected in a number of ways, including:\n\n" +

                        "Personal information collected by us may include:\n\n" +

                        "Through the Website and the App;\n" +
                        "Through our services;\n" +
                        "Through our account creation process on the Website and the App;\n" +
                        "From our users;\n" +
                        "Through marketing research including surveys;\n" +
                        "Through any of our other business activities or events;\n" +
                        "Through a person seeking employment with us, having been employed or contracted by us or being employed or contracted by us; and/or\n" +
                        "By otherwise having some form of contact with a person, such as by personal contact, mail, telephone, email, video teleconferencing, Internet or other forms of telecommunication." +
                        "\n" +

                        "We endeavour to only collect personal information about you from you, where it is reasonable and practical to do so.\n\n" +


                        "3. Use of Personal Information\n" +
                        "Acme Health Group (including its staff, contractors and volunteers) will use the personal information you provide in the provision of services to you.\n\n" +

                        "We may use personal information you provide for evaluating," +
                        " improving, personalising and developing our business, the Website, and the App our other products and services," +
                        " and to protect our users. We may also use your personal information in the course of:\n\n" +

                        "improving the Website, and the App, our other products and services, and user satisfaction;\n" +
                        "providing and delivering the Website and the App and our other products and services to you;\n" +
                        "providing support to you (including technical support) with regard to use of the Website and the App and our other products and services;\n" +
                        "promoting and delivering our Site and our other products to organisations and individuals;\n" +
                        "our internal research and statistical purposes (including market segmentation and customer value analysis); and\n" +
                        "enabling us to forward to you other information or material which we believe may be of interest to you," +
                        " or which you have indicated you may be interested in receiving.\n" +
                        "We automatically gather information to monitor the use of the Website and the App and our other products and services. " +
                        "Most of the data we collect is aggregated, and such aggregated information is effectively anonymous to us.\n\n" +

                        "Sometimes you will be asked to confirm that you agree to a particular activity, or the collection of your" +
                        " personal information for a specific purpose. Though we usually collect aggregate data, we will make it clear " +
                        "to you if any information is being collected in a way that could personally identify you.\n\n" +

                        "We may use Google Analytics, and other third party analytics software to track your usage of the Website and the App. " +
                        "Google Analytics is a web analysis service provided by Google. Google utilises the data collected to track and examine " +
                        "the use of our Site, to prepare reports on its activities and share them with other Google services." +
                        " Google’s use of the data collected is subject to Google’s Privacy Policy which is available at google.com.au/policies/privacy.\n\n" +


                        "4. Disclosure of Personal Information\n" +
                        "In the course of conducting our business, we may also disclose your personal information to other entities including:\n\n" +

                        "Providers;\n" +
                        "external service providers, so that they can provide products and services in connection with the operation and improvement of our business;\n" +
                        "our affiliates, including but not limited to other organisations and businesses within our group of organisations; and\n" +
                        "as permitted under the Privacy Act or any other applicable law\n" +
                        "We will not use or disclose information about individuals for other purposes without consent, except in exceptional circumstances, " +
                        "such as if disclosure is required by law or is necessary to protect the rights or property of Acme Health or any other individual," +
                        " or to lessen a serious threat to a person’s health or safety. This may include if we have concerns that there is a serious threat to your health or safety.\n\n" +

                        "Certain services we provide and features on the Website and the App are open to any other account holders to view, " +
                        "including, but not limited to, our blog (if any), and certain aspects of your personal user profile. Any information " +
                        "you create or post in these locations may be available and accessible to other users of the Website.\n\n" +

                        "The Website and the App may also enable you to upload, post, transmit, display, perform or distribute content, " +
                        "information or other data, which may include your personal information. Any information that you choose to disclose " +
                        "by means of such features will become public information.\n\n" +

                        "We strongly urge you to exercise caution when deciding to disclose your personal information by such means. " +
                        "You agree to assume all responsibility for all personal information that you have made public.\n\n" +


                        "5. Storage and Security of Personal Information\n" +
                        "We will use all reasonable endeavours to maintain the security of personal information we collect against misuse, interference, loss, unauthorised access, " +
                        "modification or disclosure.\n\n" +

                        "Data transmissions over the Internet cannot be guaranteed to be fully and absolutely secure. " +
                        "The Website and the App and our services have security measures in place designed to protect against " +
                        "the loss, misuse and alteration of the information under our control. The precautionary steps we take " +
                        "to protect personal information include:\n\n" +

                        "storing all our cloud information in Australian by way of a HIPAA and GDPR complaint server;\n" +
                        "external messaging of data is not permitted;\n" +
                        "adopting measures to protect our computer systems and networks for storing, processing and transmitting personal information;\n" +
                        "adopting procedural and personnel measures for limiting access to personal information by our staff;\n" +
                        "regularly reviewing our information collection, storage and processing practices; and\n" +
                        "secured encrypted servers, password protection for electronic files, multifactor authentication procedures, " +
                        "securing paper files in locked cabinets and physical access restrictions.\n" +
                        "We cannot ensure or warrant that your personal information will always be secure during transmission or protected from unauthorised access during storage therefore you provide your personal information to us at your own risk. Please contact us immediately if you become aware or have reason to believe there has been unauthorised use of your personal information in connection with the Website and the App.\n\n" +


                        "6. Cookies\n" +
                        "Cookies are files with a small amount of data, which may include an anonymous unique identifier. " +
                        "Cookies are sent to your browser from a web site and stored on your computer's storage drive.\n\n" +

                        "Like many sites, we use \"cookies\" to collect information. You can instruct your browser to refuse " +
                        "all cookies, or to indicate when a cookie is being sent. However, if you do not accept cookies, " +
                        "you may not be able to use some of the features of the Website or our other products and services.\n\n" +


                        "7. Web Beacons\n" +
                        "Web beacons (also known as clear gifs, pixel tags or web bugs) are tiny graphics with a unique " +
                        "identifier and are used to track the online movements of users or to access cookies.\n\n" +

                        "Unlike cookies which are stored on the user’s computer storage drive, web beacons are embedded " +
                        "invisibly on web pages (or in e-mail).\n\n" +

                        "Web beacons may be used to deliver or communicate with cookies, to count users who have visited " +
                        "certain pages and to understand usage patterns.\n\n" +

                        "Like many sites, we use web beacons to collect information which is done in accordance with this " +
                        "Privacy Policy.\n\n" +


                        "8. Cross Border Disclosures\n" +
                        "We may disclose personal information to outsourced information technology service providers, including cloud computing providers and data storage providers, based overseas and located in the United States of America and Europe.\n\n" +

                        "With the exception of the above, we will only disclose your personal information to an overseas recipient if:\n\n" +

                        "you consent to the transfer; or\n" +
                        "the disclosure of the information is required, authorised or permitted by or under an Australian law, other applicable law or a court/tribunal order.\n" +

                        "9. Links\n" +
                        "If you use a Link to access a third party website, you do so entirely at your own risk. " +
                        "You should always read the applicable privacy policies on the other website.\n\n" +


                        "10. Accessing and updating your personal information\n" +
                        "If you have established an account with us, you may access and amend your personal information " +
                        "through the Website after you log in. It is your responsibility to ensure that all of your personal information is accurate and kept up to date.\n\n" +

                        "If you wish to amend personal information that we hold that you are not able to amend through the Website and the App," +
                        " please contact us by writing to our Privacy Officer at privacy@telehealth.example . We will reasonably endeavour to" +
                        " respond to your request for access within 7 business days. You are responsible for advising us of any changes to your personal information.\n\n" +

                        "If you wish to delete your profile from the Website, and the App please contact us by writing" +
                        " to our Privacy Officer at privacy@telehealth.example . Please be aware there may be residual " +
                        "information left behind on our servers from your profile / personal information which is beyond our control. " +
                        "If applicable, any legal requirement on us to maintain certain records of your personal information shall prevail over " +
                        "any of your requests.\n\n" +


                        "11. Mandatory Data Breach Notifications\n" +
                        "From February 2018, pursuant to the Privacy Act 1988, we will be required to notify you and the Australian " +
                        "Information Commissioner if we suspect that a data breach (relating to your personal and / or health information) " +
                        "has occurred and there is real risk of serious harm to you as a result of the breach.\n\n" +


                        "12. Applicable Laws\n" +
                        "The Website and the App is controlled from our offices in Victoria, Australia. This Privacy Policy " +
                        "will be governed and construed in accordance with the laws of Victoria. You irrevocably and " +
                        "unconditionally submit to the exclusive jurisdiction of the courts of Victoria. If any provision " +
                        "of this Privacy Policy is found to be invalid or unenforceable by a court of law, such invalidity " +
                        "or unenforceability will not affect the remainder of this Privacy Policy which will continue in full force and effect.\n\n" +


                        "13. Changes to the Privacy Policy\n" +
                        "The Privacy Policy is effective from 15.05.2020 We reserve the right to change this Privacy Policy from time to time " +
                        "without further notice to you. Any variations made will be updated on the Website and the App. Your use of the " +
                        "Website and the App following any such change to the Privacy Policy will confirm your acceptance of the changes.\n\n" +


                        "14. Contact Us\n" +
                        "For any further information about this Policy please contact us at support@telehealth.example.\n\n" +


                        "15. Making a Complaint\n" +
                        "If you have any concerns about how we manage your personal information, you may write to our Privacy Officer at privacy@telehealth.example. " +
                        "All complaints made will be dealt with in confidence. We will reasonably endeavour to provide a" +
                        " response within 30 days of receipt of your complaint.");
            }
        }
        // Independent of the privacy check above, with the same country split applied to the terms
        // text. A new country-specific variant would have to be added separately here and in the
        // privacy branch.
        if (value1.equals("terms")) {
            // Heading for both country variants of the terms text; only the body below differs by
            // country.
            head_policys.setText("USER-TERMS AND CONDITIONS");
            // Same exact-match rule as the privacy branch: only IN selects the first terms text,
            // and currentCountryCode must be non-null when the type is terms.
            if (currentCountryCode.equals("IN")){
            // Terms for the IN code, set as plain text. Compared with the other variant it names a
            // different contracting entity, adds a paragraph on the managing subsidiary and names
            // a different governing law. The fee, refund and cancellation sections match the other
            // variant, so edits there belong in both literals.
            tv_desc_det.setText("1. Terms of Use\n" +
                    "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CONNECT2MYDOCTOR. These terms were most recently updated on 18 October 2019.\n\n" +

                    "These Terms of Use constitute an agreement between you and Acme Health Software Co (“We” or “Us” or “Connect2MyDoctor”, as the context may be). There are rules you agree to follow when using www.telehealth.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n\n" +

                    "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n\n" +


                    "2. Who we are\n" +
                    "Connect2MyDoctor is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n\n" +

                    "telehealth.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Acme Health Group Co. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 10 Sample Street, Sampleville 0000, Victoria, Australia and are sold and/or licensed by Acme Health subsidiaries, affiliates and/or resellers, hereafter referred to as “Connect2MyDoctor”. Acme Health Software Co, a wholly owned subsidiary of Acme Health Group manages Connect2MyDoctor in India. Acme Health Software Company, (CIN: 000000) is a company duly registered under applicable Indian law and having its registered office at #1, Sample Road, Sample Nagar, Bangalore, Karnataka-000000.\n\n" +

                    "By accessing and signing up for the Connect2MyDoctor service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n\n" +


                    "3. Nature of Service\n" +
                    "Connect2MyDoctor is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n\n" +

                    "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n\n" +

                    "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n\n" +

                    "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of Connect2MyDoctor our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n\n" +

                    "Connect2MyDoctor shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n\n" +

                    "By using the services of Connect2MyDoctor, you unconditionally agree to receive automated SMS text notifications relevant to services from Connect2MyDoctor, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n\n" +

                    "Connect2MyDoctor is merely a Technology Solution provider and this contract is for the use of technology and tools provided by Connect2MyDoctor, which may be revoked by Connect2MyDoctor without prior notice via email or SMS or any such communication.\n\n" +


                    "4. Service Providers\n" +
                    "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of Connect2MyDoctor.\n\n" +

                    "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n\n" +

                    "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n\n" +


                    "5. User Account\n" +
                    "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n\n" +

                    "By using the services provided on our web portal, you enter into a contract with Connect2MyDoctor. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n\n" +

                    "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and Connect2MyDoctor assumes no liability for it.\n\n" +

                    "Connect2MyDoctor is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on Connect2MyDoctor. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n\n" +

                    "Connect2MyDoctor shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n\n" +

                    "While Connect2MyDoctor will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n\n" +


                    "6. Your Responsibilities\n" +
                    "By using our service, you further agree that you may only use the Website and App for lawful purposes, in a responsible and co-operative manner, and in accordance with these Terms of Use. You agree that we reserve the right to immediately terminate the Service and block your account on non-compliance of any of the below terms.\n\n" +

                    "You will only use the account for your sole, personal use and will not resell it to a third party;\n" +
                    "You will adhere to the “Terms of Use” and “Privacy Policy” at all times\n" +
                    "You will not authorize others to use your account;\n" +
                    "You will not assign or otherwise transfer your account to any other person or legal entity;\n" +
                    "You will not use an account that is subject to any rights of a person other than you without appropriate authorization;\n" +
                    "You will not use the Service for unlawful purposes, including but not limited to sending or storing any unlawful material or for fraudulent purposes;\n" +
                    "You will not use the Service or Application to cause nuisance, annoyance or inconvenience;\n" +
                    "You will not impair the proper operation of the network and not try to harm the Service or Application in any way whatsoever;\n" +
                    "You will keep secure and confidential your account password or any identification we provide you which allows access to the Service;\n" +
                    "You will provide us with whatever proof of identity we may reasonably request;\n" +
                    "You will not disable, tamper with or otherwise attempt to circumvent any billing mechanism that meters the use of the Website and App by you or any other person under your guidance or influence;\n" +
                    "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the Connect2MyDoctor or Acme Health Group brand or health platform;\n" +
                    "You will not attempt to secure unauthorised access to any materials other than those to which you have been given explicit authorization.\n" +
                    "You will comply with all applicable law from your home nation, the country, state and/or city in which you are present while using the Service.\n" +
                    "You will not transmit, or input into the Website and Apps any information, data, files or other material that may damage any other person's computing devices or software, may be offensive, or which is in violation of any law (including material protected by copyright or trade secrets which you do not have the right to use);\n" +
                    "You will not attempt to modify, copy, adapt, reproduce, disassemble, decompile or reverse engineer any computer programs or applications used to deliver or operate the service.\n" +
                    "You will not use any automated processes/bots/internet links or any means to access the Website and App that may cause stress to the regular working of the website and app\n" +
                    "You will not send or store infringing, obscene, threatening, libellous, or otherwise unlawful or tortious material, including material harmful to children or violate of third party privacy rights;\n" +

                    "7. Fees and Payment\n" +
                    "You agree to pay the mentioned fess for all consultations booked with a Provider through the Website and App. These fees listed may include, the specified consultation fees, booking fees or facilitation fees.\n\n" +
                    "You acknowledge and agree that our liability to you or any other person making this payment for the consultation is not increased by virtue of the fact that we collect a fee as part of any consultation;\n\n" +

                    "All fees are required to be paid in the currency listed or unless specified. In situations where you need to make payments in currencies that are not supported by our platform you are solely responsible and liable for paying any foreign exchange or currency by your financial institution; and\n\n" +

                    "All fees listed or new fees may be added or removed without prior notice.\n\n" +

                    "We do not store any credit or debit card information. Payments are processed via a third party payment provider that is fully compliant with Level 1 Payment Card Industry (PCI) data security standards. Any payment transactions are encrypted using SSL technology.\n\n" +

                    "All fees paid is inclusive of all taxes unless explicitly stated by us.\n\n" +


                    "8. Refunds and Cancellation Charges\n" +
                    "The following terms and conditions on Cancellation of the appointment booked by the user\n\n" +

                    "100% refund to the patient if Doctor cancels the appointment.\n" +
                    "100% refund to the patient if they cancel within 72 hours prior to the appointment\n" +
                    "80% refund to the patient if they cancel within 24-72 hours prior to the appointment.\n" +
                    "The user is not entitled to a refund of fees if he/she is not happy or satisfied with doctor/provider services. Service charges may be deducted for any refund or cancellation.\n\n" +

                    "On Cancellation of the appointment by the doctor/provider, the Service Providers has the option to suggest an alternative time and date for the consultation. If the suggested time and date is convenient by the patient they can proceed with the consultation, otherwise the full payment is refunded back to the person who has booked the appointment.\n\n" +

                    "Late or missing refunds (if applicable)\n\n" +

                    "It may take between 10 to 15 days to process a refund request. Even where Connect2MyDoctor processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n\n" +

                    "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n\n" +

                    "If the user has done this and still have not received your refund yet, please contact at refunds@telehealth.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n\n" +


                    "9. Warranties\n" +
                    "We do not warrant that access to or use of the Site will be uninterrupted or error-free or that defects in the Site will be corrected. This Site, including any content or information contained within it or any Service, is provided “as is,” with all faults, with no representations or warranties of any kind, either expressed or implied, including, but not limited to, the implied warranties of merchantability, fitness for a particular purpose, quality of information, quiet enjoyment, and title/non-infringement. We do not warrant the accuracy, completeness or timeliness of the information obtained through the Site.\n\n" +

                    "We make every effort to ensure consultations maintain a viable internet connection but we are not responsible for the internet or data bandwidth and signal of your mobile device, nor transmission errors.\n\n" +

                    "You assume total responsibility and risk for your use of this Site, the Service, and linked websites. We do not warrant that files available for download will be free of viruses, worms, trojan horses or other destructive programming. You are responsible for implementing procedures sufficient to satisfy your needs for data back up and security.\n\n" +

                    "You agree that certain parts of the Website may be made available on an “alpha” or “beta” basis for testing purposes prior to full release and may be withdrawn or removed at any time by us without notice to you. We may not identify which parts of the Website are released on such an “alpha” or “beta” basis. We are not responsible for any loss to property or persons incurred as a result of the use by any person of any parts of the Website which are released on an “alpha” or “beta” basis.\n\n" +


                    "10. Security\n" +
                    "Where there is unauthorised access or a breach of security, we will take appropriate steps to rectify the unauthorised use or breach of security, including by, without limitation, cancelling and resetting the relevant login IDs and passwords. You must take all other actions that we reasonably deem necessary or desirable to maintain or enhance the security of our computing systems and networks and your access to the Website.\n\n" +

                    "We will use all reasonable endeavours to ensure that we provide a secure environment for any data stored or hosted on our systems. You acknowledge however that no information which is available on the Internet is completely secure and you agree that we will not be liable for any loss suffered by you or any third party should our security measures (or those of any of our service providers) be overcome or breached.\n\n" +

                    "We maintain appropriate technical and operational measures, internal controls, and data security routines intended to protect your data against accidental loss or change, unauthorized disclosure or access, or unlawful destruction. We are not responsible for the security of any data stored on any personal computer, laptop or mobile device owned or controlled by you.\n\n" +


                    "11. Content\n" +
                    "We or our subsidiary and associates own all rights, title and copyrights in the Website and Mobile applications.\n\n" +

                    "All material on the Website and mobile applications such as articles, written materials, names, images, photographs, designs, illustrations, and logos (‘Content’) are owned by, or licensed to, us (unless expressly indicated otherwise). You are granted a nonexclusive, non-transferable licence to use the Website and access the Content in the manner set out in these Terms of Use.\n\n" +

                    "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of Connect2MyDoctor or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n\n" +

                    "You may use the Website and access the Content only for your personal and non commercial use. Nothing in these Terms of Use or on the Website will grant you ownership of the Content (or any intellectual property rights in it). You may not sell, modify, copy, distribute, display, communicate or otherwise use the Content unless we have expressly authorised you to do so in writing.\n\n" +


                    "12. Continued Development\n" +
                    "You consent to us soliciting feedback, information, requests, data, ideas, enhancement requests, recommendations, description of processes, or other information concerning the website and mobile application from you. We will own all IP Rights in any Feedback and may use such Feedback for purposes related to the Site or the carrying out of services by us generally in our business activities without further approval or acknowledgement, and you hereby assign to us all IP Rights in any such Feedback.\n\n" +


                    "13. Privacy Policy\n" +
                    "These Terms are subject to our Privacy Policy and accessible at Privacy Policy .\n\n" +


                    "14. Links\n" +
                    "You may link to our home page, provided you do so in a way that is fair and legal and does not damage our reputation or take advantage of it.\n" +
                    "You must not establish a link in such a way as to suggest any form of association, approval or endorsement on our part where none exists.\n" +
                    "You must not establish a link to our Site in any website that is not owned by you.\n" +
                    "Our Site must not be framed on any other site, nor may you create a link to any part of our Site other than the home page.\n" +
                    "We reserve the right to withdraw linking permission without notice.\n" +
                    "The website in which you are linking must comply in all respects with our content standards.\n" +
                    "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@telehealth.example.\n" +
                    "15. Off-Site Conduct\n" +
                    "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n\n" +


                    "16. Termination\n" +
                    "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n\n" +


                    "17. Disclaimer and Limitation of Liability\n" +
                    "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n\n" +

                    "You agree that Acme Health Group and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Acme Health Group or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Acme Health Group, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n\n" +

                    "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n\n" +

                    "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n\n" +


                    "18. Indemnity\n" +
                    "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n\n" +


                    "19. Reporting\n" +
                    "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@telehealth.example. So that we can efficiently deal with your report, please ensure that your report:\n\n" +

                    "a. states the reason for your concern/s; and\n" +
                    "b.clearly identifies the content by providing:\n" +
                    "i. a description of it; and\n" +
                    "ii. a hyperlink to the specific page (if applicable).\n" +
                    "20. Confidentiality\n" +
                    "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@telehealth.example.\n\n" +


                    "21. Applicable Law\n" +
                    "These Terms and Use will be governed by and construed in accordance with the laws of India. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Bangalore, Karnataka, India.\n\n" +

                    "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n\n" +



                    "22. Contact\n" +
                    "If you have any questions or concerns regarding these Terms of Use please contact us at support@telehealth.example .");

            }else {

                // Terms for all codes other than IN, again 22 numbered sections. Section numbers
                // are written inside the text, so keeping the two literals aligned is a manual
                // job. Moving, adding or removing a section means renumbering by hand in each
                // variant.
                tv_desc_det.setText("1. Terms of Use\n" +
                        "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CONNECT2MYDOCTOR. These terms were most recently updated on 18 October 2019.\n\n" +

                        "These Terms of Use constitute an agreement between you and Acme Health Group Co (“We” or “Us” or “Connect2MyDoctor”, as the context may be). There are rules you agree to follow when using www.telehealth.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n\n" +

                        "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n\n" +


                        "2. Who we are\n" +
                        "Connect2MyDoctor is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n\n" +

                        "telehealth.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Acme Health Group Co. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 10 Sample Street, Sampleville 0000, Victoria, Australia and are sold and/or licensed by Acme Health subsidiaries, affiliates and/or resellers, hereafter referred to as “Connect2MyDoctor”.\n\n" +

                        "By accessing and signing up for the Connect2MyDoctor service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n\n" +


                        "3. Nature of Service\n" +
                        "Connect2MyDoctor is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n\n" +

                        "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n\n" +

                        "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n\n" +

                        "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of Connect2MyDoctor our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n\n" +

                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n\n" +

                        "By using the services of Connect2MyDoctor, you unconditionally agree to receive automated SMS text notifications relevant to services from Connect2MyDoctor, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n\n" +

                        "Connect2MyDoctor is merely a Technology Solution provider and this contract is for the use of technology and tools provided by Connect2MyDoctor, which may be revoked by Connect2MyDoctor without prior notice via email or SMS or any such communication.\n\n" +


                        "4. Service Providers\n" +
                        "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of Connect2MyDoctor.\n\n" +

                        "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n\n" +

                        "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n\n" +


                        "5. User Account\n" +
                        "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n\n" +

                        "By using the services provided on our web portal, you enter into a contract with Connect2MyDoctor. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n\n" +

                        "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and Connect2MyDoctor assumes no liability for it.\n\n" +

                        "Connect2MyDoctor is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on Connect2MyDoctor. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n\n" +

                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n\n" +

                        "While Connect2MyDoctor will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n\n" +


                        "6. Your Responsibilities\n" +
                        "By using our service, you further agree that you may only use the Website and App for lawful purposes, in a responsible and co-operative manner, and in accordance with these Terms of Use. You agree that we reserve the right to immediately terminate the Service and block your account on non-compliance of any of the below terms.\n\n" +

                        "You will only use the account for your sole, personal use and will not resell it to a third party;\n" +
                        "You will adhere to the “General Terms of Use” and “Privacy Policy” at all times\n" +
                        "You will not authorize others to use your account;\n" +
                        "You will not assign or otherwise transfer your account to any other person or legal entity;\n" +
                        "You will not use an account that is subject to any rights of a person other than you without appropriate authorization;\n" +
                        "You will not use the Service for unlawful purposes, including but not limited to sending or storing any unlawful material or for fraudulent purposes;\n" +
                        "You will not use the Service or Application to cause nuisance, annoyance or inconvenience;\n" +
                        "You will not impair the proper operation of the network and not try to harm the Service or Application in any way whatsoever;\n" +
                        "You will keep secure and confidential your account password or any identification we provide you which allows access to the Service;\n" +
                        "You will provide us with whatever proof of identity we may reasonably request;\n" +
                        "You will not disable, tamper with or otherwise attempt to circumvent any billing mechanism that meters the use of the Website and App by you or any other person under your guidance or influence;\n" +
                        "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the Connect2MyDoctor or Acme Health Group brand or health platform;\n" +
                        "You will not attempt to secure unauthorised access to any materials other than those to which you have been given explicit authorization;\n" +
                        "You will comply with all applicable law from your home nation, the country, state and/or city in which you are present while using the Service.\n" +
                        "You will not transmit, or input into the Website and Apps any information, data, files or other material that may damage any other person's computing devices or software, may be offensive, or which is in violation of any law (including material protected by copyright or trade secrets which you do not have the right to use);\n" +
                        "You will not attempt to modify, copy, adapt, reproduce, disassemble, decompile or reverse engineer any computer programs or applications used to deliver or operate the service.\n" +
                        "You will not use any automated processes/bots/internet links or any means to access the Website and App that may cause stress to the regular working of the website and app.\n" +
                        "You will not send or store infringing, obscene, threatening, libellous, or otherwise unlawful or tortious material, including material harmful to children or violate of third party privacy rights;\n" +

                        "7. Fees and Payment\n" +
                        "You agree to pay the mentioned fess for all consultations booked with a Provider through the Website and App. These fees listed may include, the specified consultation fees, booking fees or facilitation fees.\n\n" +
                        "You acknowledge and agree that our liability to you or any other person making this payment for the consultation is not increased by virtue of the fact that we collect a fee as part of any consultation;\n\n" +

                        "All fees are required to be paid in the currency listed or unless specified. In situations where you need to make payments in currencies that are not supported by our platform you are solely responsible and liable for paying any foreign exchange or currency by your financial institution; and\n\n" +

                        "All fees listed or new fees may be added or removed without prior notice.\n\n" +

                        "We do not store any credit or debit card information. Payments are processed via a third party payment provider that is fully compliant with Level 1 Payment Card Industry (PCI) data security standards. Any payment transactions are encrypted using SSL technology.\n\n" +

                        "All fees paid is inclusive of all taxes unless explicitly stated by us.\n\n" +


                        "8. Refunds and Cancellation Charges\n" +
                        "The following terms and conditions on Cancellation of the appointment booked by the user:\n\n" +

                        "100% refund to the patient if Doctor cancels the appointment.\n" +
                        "100% refund to the patient if they cancel within 72 hours prior to the appointment\n" +
                        "80% refund to the patient if they cancel within 24-72 hours prior to the appointment.\n" +
                        "The user is not entitled to a refund of fees if he/she is not happy or satisfied with doctor/provider services. Service charges may be deducted for any refund or cancellation .\n\n" +

                        "On Cancellation of the appointment by the doctor/provider, the Service Providers has the option to suggest an alternative time and date for the consultation. If the suggested time and date is convenient by the patient they can proceed with the consultation, otherwise the full payment is refunded back to the person who has booked the appointment\n\n" +

                        "Late or missing refunds (if applicable)\n\n" +

                        "It may take between 10 to 15 days to process a refund request. Even where Connect2MyDoctor processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n\n" +

                        "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n\n" +

                        "If the user has done this and still have not received your refund yet, please contact at refunds@telehealth.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n\n" +


                        "9. Warranties\n" +
                        "We do not warrant that access to or use of the Site will be uninterrupted or error-free or that defects in the Site will be corrected. This Site, including any content or information contained within it or any Service, is provided “as is,” with all faults, with no representations or warranties of any kind, either expressed or implied, including, but not limited to, the implied warranties of merchantability, fitness for a particular purpose, quality of information, quiet enjoyment, and title/non-infringement. We do not warrant the accuracy, completeness or timeliness of the information obtained through the Site.\n\n" +

                        "We make every effort to ensure consultations maintain a viable internet connection but we are not responsible for the internet or data bandwidth and signal of your mobile device, nor transmission errors.\n\n" +

                        "You assume total responsibility and risk for your use of this Site, the Service, and linked websites. We do not warrant that files available for download will be free of viruses, worms, trojan horses or other destructive programming. You are responsible for implementing procedures sufficient to satisfy your needs for data back up and security.\n\n" +

                        "You agree that certain parts of the Website may be made available on an “alpha” or “beta” basis for testing purposes prior to full release and may be withdrawn or removed at any time by us without notice to you. We may not identify which parts of the Website are released on such an “alpha” or “beta” basis. We are not responsible for any loss to property or persons incurred as a result of the use by any person of any parts of the Website which are released on an “alpha” or “beta” basis.\n\n" +


                        "10. Security\n" +
                        "Where there is unauthorised access or a breach of security, we will take appropriate steps to rectify the unauthorised use or breach of security, including by, without limitation, cancelling and resetting the relevant login IDs and passwords. You must take all other actions that we reasonably deem necessary or desirable to maintain or enhance the security of our computing systems and networks and your access to the Website.\n\n" +

                        "We will use all reasonable endeavours to ensure that we provide a secure environment for any data stored or hosted on our systems. You acknowledge however that no information which is available on the Internet is completely secure and you agree that we will not be liable for any loss suffered by you or any third party should our security measures (or those of any of our service providers) be overcome or breached.\n\n" +

                        "We maintain appropriate technical and operational measures, internal controls, and data security routines intended to protect your data against accidental loss or change, unauthorized disclosure or access, or unlawful destruction. We are not responsible for the security of any data stored on any personal computer, laptop or mobile device owned or controlled by you.\n\n" +


                        "11. Content\n" +
                        "We or our subsidiary and associates own all rights, title and copyrights in the Website and Mobile applications.\n\n" +

                        "All material on the Website and mobile applications such as articles, written materials, names, images, photographs, designs, illustrations, and logos (‘Content’) are owned by, or licensed to, us (unless expressly indicated otherwise). You are granted a nonexclusive, non-transferable licence to use the Website and access the Content in the manner set out in these Terms of Use.\n\n" +

                        "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of Connect2MyDoctor or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n\n" +

                        "You may use the Website and access the Content only for your personal and non commercial use. Nothing in these Terms of Use or on the Website will grant you ownership of the Content (or any intellectual property rights in it). You may not sell, modify, copy, distribute, display, communicate or otherwise use the Content unless we have expressly authorised you to do so in writing.\n\n" +


                        "12. Continued Development\n" +
                        "You consent to us soliciting feedback, information, requests, data, ideas, enhancement requests, recommendations, description of processes, or other information concerning the website and mobile application from you. We will own all IP Rights in any Feedback and may use such Feedback for purposes related to the Site or the carrying out of services by us generally in our business activities without further approval or acknowledgement, and you hereby assign to us all IP Rights in any such Feedback.\n\n" +


                        "13. Privacy Policy\n" +
                        "These Terms are subject to our Privacy Policyand accessible at Privacy Policy.\n\n" +


                        "14. Links\n" +
                        "You may link to our home page, provided you do so in a way that is fair and legal and does not damage our reputation or take advantage of it.\n" +
                        "You must not establish a link in such a way as to suggest any form of association, approval or endorsement on our part where none exists.\n" +
                        "You must not establish a link to our Site in any website that is not owned by you.\n" +
                        "Our Site must not be framed on any other site, nor may you create a link to any part of our Site other than the home page.\n" +
                        "We reserve the right to withdraw linking permission without notice.\n" +
                        "The website in which you are linking must comply in all respects with our content standards.\n" +
                        "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@telehealth.example.\n" +
                        "15. Off-Site Conduct\n" +
                        "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n\n" +


                        "16. Termination\n" +
                        "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n\n" +


                        "17. Disclaimer and Limitation of Liability\n" +
                        "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n\n" +

                        "You agree that Acme Health Group and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Acme Health Group or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Acme Health Group, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n\n" +

                        "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n\n" +

                        "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n\n" +


                        "18. Indemnity\n" +
                        "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n\n" +


                        "19. Reporting\n" +
                        "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@telehealth.example. So that we can efficiently deal with your report, please ensure that your report:\n\n" +

                        "a. states the reason for your concern/s; and\n" +
                        "b.clearly identifies the content by providing:\n" +
                        "i. a description of it; and\n" +
                        "ii. a hyperlink to the specific page (if applicable).\n" +
                        "20. Confidentiality\n" +
                        "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@telehealth.example.\n\n" +


                        "21. Applicable Law\n" +
                        "These Terms and Use will be governed by and construed in accordance with the laws of Victoria, Australia. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Victoria, Australia.\n\n" +

                        "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n\n" +


                        "22. Contact\n" +
                        "If you have any questions or concerns regarding these Terms of Use please contact us at support@telehealth.example.");
            }

        }
        // The consent type is the only one rendered as HTML and the only one whose text depends on
        // the user. It is not split by country code, so currentCountryCode is never read for it
        // and may be null when only this type is opened.
        if (value1.equals("consent_form")) {
            // Heading text for the consent variant. Unlike the other headings it is not written in
            // capitals.
            head_policys.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
            // Html.fromHtml turns the tags in consent_form into spans: b text shows bold, br gives
            // line breaks and h6 gives a small heading. The resulting Spanned is set on the body
            // view in place of any plain text.
            tv_desc_det.setText(Html.fromHtml(consent_form));
        }
        // The prescription policy has one text for every country. Like the privacy and terms
        // texts, its accept and decline act on ch_term_policy, not on the consent checkbox.
        if(value1.equals("prescription_policy")){
            head_policys.setText("PRESCRIPTION POLICY");
            // Plain String with explicit blank lines between paragraphs, shown as written because
            // no HTML conversion is applied on this path.
            tv_desc_det.setText("Online consultations via Connect2MyDoctor does not guarantee prescriptions. It is up to the doctor to recommend the best treatment. In the event a doctor does prescribe medication, he/she will limit the supply based on regulations of the country/state they belong to.\n" +
                    "\n" +
                    "Connect2MyDoctor is not involved in any manner on the medicine type or brand or aware of any of the effect of the medicines that is prescribed. It is important to note that Connect2MyDoctor is an online technology platform and does not dispense any prescription drugs. If the doctor prescribes medication, the information is captured and a prescription is generated, the patient can purchase the medicine of their choice unless particularly advised by the doctor.\n" +
                    "\n" +
                    "Patients with chronic illnesses should visit their regular doctors or other specialists for extended care.\n" +
                    "\n" +
                    "Incase of any clarifications, please send your query to support@clinic-app.example\n" +
                    "\"These terms of use apply to your visit to and your use of our website at \"www.telehealth.example\", the Service and the Application, as well as to all information, recommendations and/or services provided to you on or through the Website or any other application or service provided by Connect2MyDoctor.\"");
        }
        // Close dismisses the dialog without touching either checkbox, so the state from any
        // earlier accept or decline stays as it was.
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Accept is the only path that ticks a box. The listener reads the captured value1, so the
        // box it sets is fixed by the type the dialog was opened with, not by anything changed
        // afterwards.
        dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-way split on the captured key. consent_form drives ch_constent_form; every
                // other key drives ch_term_policy, including unknown ones. For example, opening
                // with terms and pressing accept ticks ch_term_policy, and opening with
                // prescription_policy and accepting ticks that same box again.
                if (value1.equals("consent_form")) {
                    // setChecked only notifies the checkbox's own change listener when the state
                    // actually changes, so accepting an already ticked consent box triggers
                    // nothing further.
                    ch_constent_form.setChecked(true);
                } else {
                    // Shared box for the privacy, terms and prescription texts. Accepting any one
                    // of them is enough to tick it.
                    ch_term_policy.setChecked(true);
                }
                // Dismiss runs after the checkbox update, so the change is already applied to the
                // view by the time the dialog window closes.
                dialog.dismiss();
            }
        });

        // Decline mirrors accept but clears the box, so declining a text that was accepted earlier
        // withdraws that acceptance. Because the privacy, terms and prescription texts share
        // ch_term_policy, declining any one of them also clears a tick that came from accepting
        // another.
        dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same key test as the accept listener, so each type always clears the same box it
                // would have ticked.
                if (value1.equals("consent_form")) {
                    ch_constent_form.setChecked(false);
                } else {
                    // Clearing an already unticked box changes nothing and fires no change
                    // listener.
                    ch_term_policy.setChecked(false);
                }

                // Dismiss runs in every path of this listener, so decline always closes the dialog
                // after updating the box.
                dialog.dismiss();
            }
        });


        // show comes before setAttributes so that the full-screen size prepared from the copied
        // attributes is applied to a window that is already shown.
        dialog.show();
        // Applying the prepared parameters resizes the visible window to MATCH_PARENT in both
        // directions. getWindow returns the same window that was read earlier, so the copied
        // attributes are written back unchanged apart from width and height.
        dialog.getWindow().setAttributes(wlp);
    }
}
