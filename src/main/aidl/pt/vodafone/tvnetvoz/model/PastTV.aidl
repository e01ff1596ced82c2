package pt.vodafone.tvnetvoz.model;

parcelable PastTV;
