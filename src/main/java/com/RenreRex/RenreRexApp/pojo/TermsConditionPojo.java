package com.RenreRex.RenreRexApp.pojo;

/** A question and its answer, as FAQPojo. */
public class TermsConditionPojo extends FAQPojo {
}
