package pt.vodafone.tvnetvoz.model;

parcelable BaseResponse;
