#!/usr/bin/env bash
# Installs MariaDB from Debian's packages if missing, starts it on localhost:3306 and makes the
# user that the SQL tests' config.yml names (folfriends / folfriends), with rights on folfriends.
set -euo pipefail
if ! command -v mariadbd >/dev/null && ! [ -x /usr/sbin/mariadbd ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
	service mariadb start >/dev/null
fi
for host in localhost 127.0.0.1; do
	mariadb -e "CREATE USER IF NOT EXISTS 'folfriends'@'$host' IDENTIFIED BY 'folfriends';
		GRANT ALL ON folfriends.* TO 'folfriends'@'$host';"
done
