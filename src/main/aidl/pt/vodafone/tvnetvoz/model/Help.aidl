package pt.vodafone.tvnetvoz.model;

parcelable Help;
