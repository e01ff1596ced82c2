package pt.vodafone.tvnetvoz.model;

parcelable ProgramDetail;
